/*
 * Derives one visible flag from resumed, hidden, the user-visible hint and the parent's flag, and
 * reports changes through open hooks. Each lifecycle override recomputes the flag in
 * updateVisible, which then recomputes every child BaseFragment too. It also runs the two
 * view-created hooks in order and unbinds this fragment's AppEventBus handlers on destroy.
 */
package app.social.client.ui

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.View
import com.obvovik.base.event.AppEventBus

/**
 * A fragment that is told when its view is ready and when it becomes visible to the user: resumed,
 * not hidden, the current page of its pager, and inside a visible parent.
 */
open class BaseFragment : Fragment() {
    private var resumed = false
    private var visibleNow = false
    private var shownBefore = false

    open fun onViewReady(view: View, savedInstanceState: Bundle?) {}

    open fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {}

    open fun onVisible() {}

    open fun onFirstVisible() {}

    open fun onVisibleChanged(isVisible: Boolean) {}

    fun requireContext(): Context = context ?: throw IllegalStateException("$this is not attached to a context")

    fun requireActivity(): Activity = activity ?: throw IllegalStateException("$this is not attached to an activity")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady(view, savedInstanceState)
        onViewCreatedSafelyAfterAppFinishInit(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        updateVisible()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        updateVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        updateVisible()
    }

    override fun onDestroy() {
        // Removes every handler bound with this fragment as container before the fragment is
        // destroyed.
        AppEventBus.unbindContainer(this)
        super.onDestroy()
    }

    private fun updateVisible() {
        val parent = parentFragment as? BaseFragment
        val visible = resumed && !isHidden && userVisibleHint && (parent == null || parent.visibleNow)
        // An unchanged result fires nothing; for example, a true hint arriving while already
        // visible stays silent.
        if (visible == visibleNow) {
            return
        }
        visibleNow = visible
        onVisibleChanged(visible)
        if (visible) {
            // shownBefore is never reset, so onFirstVisible runs once per instance, just before
            // the first onVisible. Hiding fires only onVisibleChanged(false).
            if (!shownBefore) {
                shownBefore = true
                onFirstVisible()
            }
            onVisible()
        }
        // Children update after this flag changes, so each one reads the new parent.visibleNow.
        // For example, hiding the parent makes each visible child report false too.
        childFragmentManager.fragments.forEach { (it as? BaseFragment)?.updateVisible() }
    }
}
