/*
 * Hosts the nearby-user list. After app init it binds a MainFateEventHandler to itself on the bus.
 * It then builds a RecyclerView with a typed adapter into a RecyclerListController, binds a
 * MainFateController for the same list, and requests the top-three board. requestTag is shared by
 * the requests and the handlers, so replies can be matched to this instance. Everything bound to
 * this fragment is unbound in onDestroyView.
 */
package app.fate.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.board.MainFateBoardTop3Event
import app.fate.list.item.NearbyUserItemHolder
import modules.core.app.feature.fate.list.MainFateController
import modules.core.app.feature.fate.list.RecyclerListController
import modules.core.app.feature.fate.model.FateListState
import app.social.client.ui.BaseFragment
import app.core.main.net.api.AppUrls
import modules.shared.util.request.RequestFactory
import lib.recycler.TypedListAdapter

class MainFateFragment : BaseFragment() {

    /**
     * A fresh Any per fragment instance, distinct from every other instance's tag, marks the
     * requests that belong to this fragment.
     */
    val requestTag = Any()

    /**
     * Set only in handlerNearbyRequest and read by MainFateEventHandler to refresh. It remains
     * null when the fragment had no context at setup.
     */
    var listController: RecyclerListController? = null

    private var refreshLayout: SwipeRefreshLayout? = null

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Must be looked up before handlerNearbyRequest, which hands refreshLayout to the list
        // controller.
        refreshLayout = this.view?.findViewById(R.id.swipe_refresh_layout)
        AppEventBus.bindContainerAndHandler(this, MainFateEventHandler(this))
        handlerNearbyRequest()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(com.lanvelix.maone.R.layout.main_fate_nearby_fragment, container, false)
    }

    private fun handlerNearbyRequest() {
        val listState = FateListState()

        context?.run {
            val layout = this@MainFateFragment.view?.findViewById<RecyclerView>(R.id.recyclerview)

            val adapter = TypedListAdapter<Any>()
            adapter.registerViewHolder(0, null, NearbyUserItemHolder::class.java, 20)
            // Grid setup is skipped when the view has no recyclerview, but the controller is still
            // built with a null layout.
            if (layout != null) {
                RequestFactory.configureRecyclerView(2, 12, 16, true, layout)
            }
            val controller = RecyclerListController(this, listState, adapter,
                refreshLayout, layout)

            // Bound to the fragment like its other handler: both are released with the view.
            AppEventBus.bindContainerAndHandler(this@MainFateFragment,
                MainFateController(controller, listState, adapter))
            
            this@MainFateFragment.listController = controller
        }
        // Sent even when there was no context and the list was not built.
        val request = RequestFactory.newRequest(requestTag, "requestTag", requestTag, MainFateBoardTop3Event::class.java)
        request.requestData.setRequestUrl(AppUrls.MAIN_FATE_BOARD_TOP3)
        request.enqueue()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppEventBus.unbindContainer(this)
    }
}
