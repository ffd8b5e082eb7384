/*
 * Inflates a swipe-refresh list layout. Once the view exists, it wires a RecyclerListController
 * over a FateListState for the recommend path and an adapter of FateUserItemHolder rows. Two
 * handlers are bound on AppEventBus with this fragment as container and unbound with the view, so
 * they get events only while the view exists. The companion functions let other code refresh the
 * list or start the permission-then-location flow.
 */
package com.obvovik.lanling.feature.fate

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.main.net.api.AppUrls
import app.fate.list.item.FateUserItemHolder
import app.fate.main.MainRecommendEventHandler
import app.fate.main.MainRecommendLocationCallback
import app.social.client.feature.location.LocationRequester
import app.social.client.ui.BaseFragment
import com.lanvelix.maone.R
import com.obvovik.base.event.AppEventBus
import com.tbruyelle.rxpermissions2.RxPermissions
import lib.recycler.TypedListAdapter
import modules.core.app.feature.fate.list.MainFateController
import modules.core.app.feature.fate.list.RecyclerListController
import modules.core.app.feature.fate.model.FateListState

/** The 推荐 page: the people that the server recommends. */
class MainRecommendFateFragment : BaseFragment() {
    /**
     * A fresh object per fragment, compared by identity, so isNotFromThisRequestTag can separate
     * this fragment's replies from others'.
     */
    val requestTag = Any()

    private var listController: RecyclerListController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.main_fate_nearby_fragment, container, false)

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val listState = FateListState(AppUrls.FATE_RECOMMEND)
        val adapter = TypedListAdapter<Any>()
        adapter.registerViewHolder(0, null, FateUserItemHolder::class.java, 20)
        val controller = RecyclerListController(requireContext(), listState, adapter,
            view.findViewById(R.id.swipe_refresh_layout), view.findViewById(R.id.recyclerview))
        AppEventBus.bindContainerAndHandler(this, MainFateController(controller, listState, adapter))
        AppEventBus.bindContainerAndHandler(this, MainRecommendEventHandler(this))
        listController = controller
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both handlers stop receiving events once the views are gone. BaseFragment's later unbind
        // in onDestroy then finds nothing left.
        AppEventBus.unbindContainer(this)
    }

    companion object {
        fun refresh(fragment: MainRecommendFateFragment) {
            // Does nothing before the view is created, while listController is still null.
            fragment.listController?.refresh()
        }

        /** Once fine location is granted, one fix leads to the address request. */
        fun requestLocationPermission(fragment: MainRecommendFateFragment) {
            RxPermissions(fragment).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe { granted ->
                if (granted) {
                    LocationRequester().request(MainRecommendLocationCallback(fragment))
                }
            }
        }
    }
}
