// Stand-in for the helper that binds a MagicIndicator to a ViewPager.
package y0.y.b

import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.MagicIndicator

/** Keeps the indicator's selected title in step with the pager's page. */
fun a(indicator: MagicIndicator, viewPager: ViewPager) {
    viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = indicator.onPageSelected(position)
    })
    indicator.onPageSelected(viewPager.currentItem)
}
