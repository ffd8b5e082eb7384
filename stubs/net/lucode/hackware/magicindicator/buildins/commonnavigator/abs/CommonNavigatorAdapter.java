// Stand-in for MagicIndicator CommonNavigatorAdapter: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.view.View;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    /**
     * Returns a plain View here, not IPagerTitleView.
     */
    public abstract View getTitleView(Context context, int index);
}
