// Stand-in for AndroidX ViewPager: only the members this app calls.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int current, limit = 1;
    private final Map<Integer, Object> items = new HashMap<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        items.clear();
        populate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (item == current) return;
        current = item;
        populate();
        for (OnPageChangeListener l : listeners) l.onPageSelected(item);
    }

    public int getOffscreenPageLimit() {
        return limit;
    }

    public void setOffscreenPageLimit(int limit) {
        this.limit = Math.max(1, limit);
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void populate() {
        if (adapter == null) return;
        adapter.startUpdate(this);
        // Pages, once made, are kept for good, whereas AndroidX destroys pages beyond the
        // offscreen limit through destroyItem.
        for (int i = Math.max(0, current - limit); i <= Math.min(adapter.getCount() - 1, current + limit); i++)
            if (!items.containsKey(i)) items.put(i, adapter.instantiateItem(this, i));
        adapter.setPrimaryItem(this, current, items.get(current));
        adapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) show(getChildAt(i));
    }

    private void show(View child) {
        // Only the current page is visible and the others are GONE, whereas AndroidX lays kept
        // pages side by side and scrolls between them.
        child.setVisibility(adapter.isViewFromObject(child, items.get(current)) ? VISIBLE : GONE);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null) show(child);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        public void onPageSelected(int position) {}

        public void onPageScrollStateChanged(int state) {}
    }
}
