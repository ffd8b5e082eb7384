/*
 * Adapter over a fixed fragment list. instantiateItem queues page adds into one shared transaction
 * that finishUpdate commits. setPrimaryItem moves the user-visible hint to the current page, which
 * drives BaseFragment visibility.
 */
package app.social.client.ui

import android.app.Fragment
import android.app.FragmentManager
import android.app.FragmentTransaction
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** Puts each page's fragment into the pager; the current page's fragment has the user-visible hint. */
class MainFatePagerAdapter(
    private val fragmentManager: FragmentManager,
    private val fragments: List<BaseFragment>,
    private val titles: List<CharSequence>
) : PagerAdapter() {
    private var transaction: FragmentTransaction? = null
    private var primary: Fragment? = null

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int) = titles[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = fragments[position]
        // Every page starts without the hint, so only setPrimaryItem turns it on.
        fragment.setUserVisibleHint(false)
        (transaction ?: fragmentManager.beginTransaction().also { transaction = it }).add(container.id, fragment)
        return fragment
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // The identity check ignores repeat calls for the same page. The old primary loses its
        // hint before the new one gets it.
        if (obj !== primary) {
            primary?.setUserVisibleHint(false)
            primary = obj as Fragment
            obj.setUserVisibleHint(true)
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        // Commits synchronously, so the queued fragments are added before this returns. The next
        // instantiateItem then starts a new transaction.
        transaction?.commitNowAllowingStateLoss()
        transaction = null
    }

    override fun isViewFromObject(view: View, obj: Any) = (obj as Fragment).view === view
}
