/*
 * Holds the fate wrapper page's views: two RelativeLayouts, the MagicIndicator for titles and the
 * ViewPager of its pages.
 */
package app.social.client.databinding

import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.MagicIndicator

class MainFateWrapperBinding(
    val root: RelativeLayout,
    val mainFateWrapperMagicIndicator: MagicIndicator,
    val mainTabFateViewPager: ViewPager,
    val rlRoot: RelativeLayout
)
