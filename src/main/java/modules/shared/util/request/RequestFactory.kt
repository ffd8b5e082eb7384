/*
 * Builders for tagged JSON requests and for evenly spaced grid lists.
 */
package modules.shared.util.request

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.base.event.BaseEvent
import com.obvovik.base.net.request.JsonEventRequest
import common.util.UiUtils

object RequestFactory {
    /** A request whose reply comes back tagged with tag, sending key=value with its query. */
    fun <T : BaseEvent> newRequest(tag: Any, key: String, value: Any, eventClass: Class<T>) =
        JsonEventRequest(tag, eventClass).apply { requestData.addQueryData(key, value) }

    /** A grid of spanCount columns, spacing dp between cells, and edge dp around them when includeEdge. */
    fun configureRecyclerView(spanCount: Int, spacing: Int, edge: Int, includeEdge: Boolean, recyclerView: RecyclerView) {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount)
        // Each cell gets half the gap on every side, so two neighbours add up to the full gap: 8
        // dp at density 2 is 16 px, or 8 px per side.
        val half = UiUtils.dp(spacing) / 2
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
                outRect.set(half, half, half, half)
        })
        // The padding tops up the cells' outer half-gap to the edge width: edge 12 dp and spacing
        // 8 dp at density 2 give 24 - 8 = 16 px. It is clamped at 0 when the edge is smaller than
        // the half-gap.
        val padding = if (includeEdge) maxOf(0, UiUtils.dp(edge) - half) else 0
        recyclerView.setPadding(padding, padding, padding, padding)
    }
}
