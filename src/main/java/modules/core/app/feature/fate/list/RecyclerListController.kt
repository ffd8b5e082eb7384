/*
 * Wires a fate list's adapter and pull-to-refresh, and sends the list request that
 * MainFateController answers. refresh shows the spinner and enqueues a request carrying the list
 * state's tag and URL. onLoaded hides the spinner once a matching reply arrives.
 */
package modules.core.app.feature.fate.list

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.fate.MainFateListEvent
import lib.recycler.TypedListAdapter
import modules.core.app.feature.fate.model.FateListState

/** Shows a fate list: loads it when made, and again on pull-to-refresh and refresh(). */
class RecyclerListController(
    context: Context,
    private val listState: FateListState,
    adapter: TypedListAdapter<Any>,
    private val refreshLayout: SwipeRefreshLayout?,
    recyclerView: RecyclerView?
) {
    init {
        recyclerView?.adapter = adapter
        // Both a pull gesture and a direct refresh() call take the same path.
        refreshLayout?.setOnRefreshListener { refresh() }
        // Once the main thread is free: the reply handler, bound right after this is made, must be in place first.
        Handler(Looper.getMainLooper()).post { refresh() }
    }

    /**
     * Every call enqueues a fresh request; calls made while one is in flight are not merged.
     */
    fun refresh() {
        refreshLayout?.isRefreshing = true
        JsonEventRequest(listState.requestTag, MainFateListEvent::class.java).apply {
            requestData.requestUrl = listState.url
        }.enqueue()
    }

    /**
     * Called by MainFateController for every matching reply, whether it failed or not.
     */
    fun onLoaded() {
        refreshLayout?.isRefreshing = false
    }
}
