/*
 * Hosts a four-page pager with a tab indicator, building its content lazily inside a StatusLayout
 * root. onCreateView returns only the empty root; initTabs later inflates the content, sets it
 * into the root, and creates the controller that owns the page list and adapter. Tabs are built
 * right away when the arguments ask for index 0, otherwise on first visibility. Each time the
 * fragment becomes visible, a one-shot sub_index extra on the activity's intent picks the starting
 * page.
 */
package app.fate.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import modules.shared.util.request.RequestFactory
import app.social.client.databinding.MainFateWrapperBinding
import app.social.client.feature.family.MainFamilyWrapperFragment
import app.core.main.net.api.AppUrls
import app.social.client.ui.BaseFragment
import app.social.client.ui.MainFatePagerAdapter
import app.social.client.view.indicator.CommonNavigatorHelper
import app.toolkit.core.util.AppContext
import com.obvovik.lanling.R
import com.obvovik.lanling.event.main.EntrySettingEvent
import com.obvovik.lanling.event.user.RefreshNewUserRewardEvent
import com.obvovik.lanling.feature.fate.MainRecommendFateFragment
import com.obvovik.lanling.feature.room.fragment.AVRoomSublistFragment
import com.obvovik.lanling.feature.view.StatusLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MainFateWrapperFragment : BaseFragment() {

    /**
     * Created once by initTabs; null until then, so the visibility and activity-result paths do
     * nothing before the tabs exist.
     */
    private var controller: MainFateWrapperController? = null
    /**
     * Root returned from every onCreateView call; initTabs puts the inflated content into it.
     */
    private lateinit var mRootView: StatusLayout
    /**
     * True when the arguments asked for index 0, so onViewReady has already built the tabs and
     * onFirstVisible must not start them again.
     */
    private var selectedFirstTab = false
    private var binding: MainFateWrapperBinding? = null

    /**
     * Without arguments, or with any index other than 0, tab setup waits for onFirstVisible.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            selectedFirstTab = it.getInt("index", -1) == 0
            if (selectedFirstTab) {
                initTabs()
            }
        }
    }

    /**
     * The sub_index extra is removed once read, so it steers the pager only on the first
     * visibility after it was set.
     */
    override fun onVisible() {
        super.onVisible()
        controller?.let { ctrl ->
            if (ctrl.fragment.activity?.intent != null && ctrl.fragment.activity?.intent?.hasExtra(
                    "sub_index"
                ) == true
            ) {
                ctrl.fragment.activity?.intent?.let {
                    val index = it.getIntExtra("sub_index", 0)
                    ctrl.fragment.activity?.intent?.removeExtra("sub_index")

                    // An index at or past the page count falls back to page 0; with no adapter the
                    // count is 0, so any index gives page 0. Example: 4 pages and index 5 gives
                    // page 0.
                    if (index < ctrl.fragment.view!!
                            .findViewById<ViewPager>(R.id.main_tab_fate_view_pager).adapter?.count ?: 0
                    ) {
                        ctrl.fragment.view!!
                            .findViewById<ViewPager>(R.id.main_tab_fate_view_pager)
                            .currentItem = index
                    } else {
                        ctrl.fragment.view!!
                            .findViewById<ViewPager>(R.id.main_tab_fate_view_pager)
                            .currentItem = 0
                    }
                }
            }
        }
    }

    override fun onFirstVisible() {
        if (!selectedFirstTab) {
            initTabs()
        }

        // Posted on each first visibility, whichever path built the tabs.
        RefreshNewUserRewardEvent().post()
    }

    /**
     * Returns early without an activity; the binding and controller checks make repeat calls do
     * nothing once both exist.
     */
    fun initTabs() {
        if (activity == null) {
            return
        }

        if (binding == null) {
            // Inflated with the root as parent only for its layout parameters; it is attached
            // afterwards through setContentView.
            val rootView = layoutInflater.inflate(com.lanvelix.maone.R.layout.main_fate_wrapper_fragment, mRootView, false)
            val fateMainFragmentMagicIndicator =
                rootView.findViewById<MagicIndicator?>(com.lanvelix.maone.R.id.main_fate_wrapper_magic_indicator)
            // Each required child is checked in turn, and a missing one ends setup with a
            // NullPointerException naming it.
            if (fateMainFragmentMagicIndicator != null) {
                val mainTabFateViewPager =
                    rootView.findViewById<ViewPager?>(com.lanvelix.maone.R.id.main_tab_fate_view_pager)
                if (mainTabFateViewPager != null) {
                    val rlRootView = rootView.findViewById<RelativeLayout?>(com.lanvelix.maone.R.id.rlRoot)
                    if (rlRootView != null) {
                        val binding = MainFateWrapperBinding(
                            rootView as RelativeLayout,
                            fateMainFragmentMagicIndicator,
                            mainTabFateViewPager,
                            rlRootView
                        )
                        this.binding = binding
                        mRootView.setContentView(binding.root)
                    } else {
                        throw NullPointerException("Missing required view with ID: rlRoot")
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: mainTabFateViewPager")
                }
            } else {
                throw NullPointerException("Missing required view with ID: mainFateWrapperMagicIndicator")
            }
        }

        // The controller's init reads fragment.view, so it is built only after the content sits
        // inside the root returned as this fragment's view.
        if (controller == null) {
            binding?.let {
                val controller = MainFateWrapperController(this, it)
                this.controller = controller

                // Page order here must match the order of the titles below, since the adapter and
                // indicator both go by position.
                controller.fragments = mutableListOf<BaseFragment>()
                controller.fragments!!.add(MainFateFragment())
                controller.fragments!!.add(MainRecommendFateFragment())
                controller.fragments!!.add(MainFamilyWrapperFragment.newInstance("all"))
                controller.fragments!!.add(AVRoomSublistFragment.newInstance("推荐"))

                val titles =
                    listOf<CharSequence>("附近", "推荐", "家族群聊", "聊天室")

                val indicator =
                    controller.fragment.view!!
                        .findViewById<MagicIndicator?>(R.id.main_fate_wrapper_magic_indicator)
                val viewPager =
                    controller.fragment.view!!
                        .findViewById<ViewPager>(R.id.main_tab_fate_view_pager)
                // With no indicator in the layout, the pager still gets its adapter, just with no
                // tabs.
                indicator?.let {
                    val navigator = CommonNavigator(indicator.context).apply {
                        isAdjustMode = false
                        adapter = CommonNavigatorHelper(titles, viewPager)
                    }
                    indicator.navigator = navigator
                    ViewPagerHelper.bind(indicator, viewPager)
                }

                controller.pagerAdapter = MainFatePagerAdapter(
                    controller.fragment.childFragmentManager,
                    controller.fragments!!,
                    titles
                )
                // The limit equals the page count, 4, so every page stays alive rather than being
                // torn down when swiped away.
                controller.fragment.view!!
                    .findViewById<ViewPager>(R.id.main_tab_fate_view_pager)
                    .offscreenPageLimit = controller.fragments!!.size

                controller.fragment.view!!
                    .findViewById<ViewPager>(R.id.main_tab_fate_view_pager)
                    .adapter = controller.pagerAdapter

                // The entry setting request uses the controller's tag and declares
                // EntrySettingEvent as its result type.
                val requestTag = controller.requestTag
                RequestFactory.newRequest(requestTag, "requestTag", requestTag, EntrySettingEvent::class.java)
                    .apply {
                        requestData.setRequestUrl(AppUrls.ENTRY_SETTING_URL)
                    }
                    .enqueue()

                // The page listener is added last, after the adapter is in place.
                controller.fragment.view!!
                    .findViewById<ViewPager>(R.id.main_tab_fate_view_pager)
                    .addOnPageChangeListener(MainFatePageChangeListener(controller))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 1 refresh the prompt and ask for location permission
        // again.
        if (requestCode == 1) {
            controller?.updatePermissionLayout()
            controller?.requestLocationPermission()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root exists before any content; initTabs inflates into it later. A view made again
        // for this fragment is the same root, so it keeps the tabs that the binding holds.
        if (::mRootView.isInitialized) return mRootView
        // Built on the application context and sized to fill its parent.
        mRootView = StatusLayout(AppContext.getContext())
        mRootView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
