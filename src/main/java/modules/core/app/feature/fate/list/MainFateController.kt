/*
 * Main-thread bus subscriber that ties a fate list's replies to its RecyclerListController and
 * adapter, matching replies by the list state's request tag.
 */
package modules.core.app.feature.fate.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.fate.MainFateListEvent
import lib.recycler.TypedListAdapter
import modules.core.app.feature.fate.model.FateListState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Puts the reply for its list into the adapter and ends the refresh; a failed reply keeps the rows. */
class MainFateController(
    private val controller: RecyclerListController,
    private val listState: FateListState,
    private val adapter: TypedListAdapter<Any>
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFateListEvent) {
        // Replies for other requests are dropped before they can touch the spinner or the rows.
        if (event.isNotFromThisRequestTag(listState.requestTag)) {
            return
        }
        // Ends the refresh before the failure check, so a failed reply still stops the spinner.
        controller.onLoaded()
        if (event.isFailed) {
            return
        }
        adapter.setList(event.list)
        adapter.notifyDataSetChanged()
    }
}
