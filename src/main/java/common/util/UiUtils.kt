/*
 * View helpers that read the app context: reminder-dot counts, formatted strings, dp-to-pixel
 * conversion and click wiring.
 */
package common.util

import android.view.View
import android.view.ViewGroup
import app.toolkit.core.util.AppContext
import com.obvovik.lanling.widget.textview.RemindDot

object UiUtils {
    /** Shows count in the RemindDot inside view; the dot hides at 0. */
    fun setCount(view: View, count: Int) {
        findDot(view)?.run {
            text = count.toString()
            // Any count of zero or below hides the dot, including negatives, though the text is
            // still set.
            visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Depth-first search that returns the view itself if it is a RemindDot, else the first dot
     * found among its children in child order; null when there is none.
     */
    private fun findDot(view: View): RemindDot? = view as? RemindDot
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findDot(group.getChildAt(it)) } }

    fun getString(resId: Int, vararg args: Any): String = AppContext.getContext().getString(resId, *args)

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dp(value: Int): Int = (value * AppContext.getContext().resources.displayMetrics.density + 0.5f).toInt()

    fun setClickListener(view: View, listener: (View) -> Unit) = view.setOnClickListener(listener)
}
