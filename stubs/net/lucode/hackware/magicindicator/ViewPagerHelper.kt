// Stand-in for MagicIndicator's helper that binds an indicator to a ViewPager.
package net.lucode.hackware.magicindicator

import androidx.viewpager.widget.ViewPager

object ViewPagerHelper {
    /** Keeps the indicator's selected title in step with the pager's page. */
    fun bind(indicator: MagicIndicator, viewPager: ViewPager) {
        // Unlike the library, forwards only page selection, not scroll progress or state.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = indicator.onPageSelected(position)
        })
        indicator.onPageSelected(viewPager.currentItem)
    }
}
