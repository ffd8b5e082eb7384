/*
 * Re-evaluates the owner's permission layout each time the pager settles on a page.
 */
package app.fate.main

import androidx.viewpager.widget.ViewPager

class MainFatePageChangeListener(fragmentWrapperController: MainFateWrapperController): ViewPager.SimpleOnPageChangeListener() {
    private val owner = fragmentWrapperController

    override fun onPageSelected(position: Int) {
        owner.updatePermissionLayout()
    }
}
