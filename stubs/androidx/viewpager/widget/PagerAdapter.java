// Stand-in for AndroidX PagerAdapter: only the members this app calls.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * There is no destroyItem or notifyDataSetChanged here, unlike AndroidX's PagerAdapter.
 */
public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object object);

    public void setPrimaryItem(ViewGroup container, int position, Object object) {}

    public void startUpdate(ViewGroup container) {}

    public void finishUpdate(ViewGroup container) {}

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
