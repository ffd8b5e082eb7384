/*
 * Hosts the mine tab and loads its content lazily. onCreateView returns only an empty
 * StatusLayout, and loadContent later inflates the layout into it and creates the
 * MineViewController once. The mine tab loads in onViewReady and other placements load on first
 * visibility. Each later change to visible refreshes the user data.
 */
package app.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.social.client.ui.BaseFragment
import app.mine.controller.MineViewController
import modules.core.base.toast.ToastUtil
import com.obvovik.lanling.feature.view.StatusLayout
import com.lanvelix.maone.R
import app.toolkit.core.util.AppContext

/**
 * 我的（个人信息）
 */
class MainMineFragment : BaseFragment() {

    private lateinit var mRootView: StatusLayout
    private var contentView: View? = null
    private var controller: MineViewController? = null
    private var isMineTab: Boolean = false

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        //延时加载
        val bundle = arguments
        if (bundle != null) {
            val index = bundle.getInt("index", -1)
            // Index 2 marks the mine tab, which loads at once here. Other tabs wait for
            // onFirstVisible, and a missing bundle leaves isMineTab false.
            isMineTab = index == 2
            if (isMineTab) {
                loadContent()
            }
        }
    }

    override fun onVisibleChanged(isVisible: Boolean) {
        if (!isVisible) {
            return
        }
        // Does nothing until loadContent has made the controller.
        controller?.requestUserData()
    }

    override fun onFirstVisible() {
        if (!isMineTab) {
            loadContent()
        }
    }

    private fun loadContent() {
        if (activity == null) {
            ToastUtil.get().show(R.string.main_root_fragment_error)
            return
        }
        // Inflation must come first because the controller reads views in its constructor. Both
        // null checks make repeated calls do nothing.
        if (contentView == null) {
            val inflater = LayoutInflater.from(requireActivity())
            contentView = mRootView.inflateContentView(inflater, R.layout.main_mine_fragment)
        }
        if (controller == null) {
            controller = MineViewController(this)
            // The first fetch happens here and not only in onVisibleChanged, so data loads even
            // before any visibility change.
            controller?.requestUserData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = StatusLayout(AppContext.getContext())
        mRootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
