/*
 * Gives the MagicIndicator navigator one title view per title, matching the pager's pages by
 * index.
 */
package app.social.client.view.indicator

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import common.util.UiUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

/** The pager's titles; the selected one is dark, and a tap on a title selects its page. */
class CommonNavigatorHelper(private val titles: List<CharSequence>, private val viewPager: ViewPager) : CommonNavigatorAdapter() {
    override fun getCount() = titles.size

    override fun getTitleView(context: Context, index: Int): View = TextView(context).apply {
        text = titles[index]
        textSize = 16f
        gravity = Gravity.CENTER
        setPadding(UiUtils.dp(12), 0, UiUtils.dp(12), 0)
        // The first matching state set wins: a selected view is black, and any other view falls to
        // the empty set and is gray.
        setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(Color.BLACK, Color.GRAY)))
        // Setting currentItem moves the pager to that title's page.
        setOnClickListener { viewPager.currentItem = index }
    }
}
