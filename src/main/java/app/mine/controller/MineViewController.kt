/*
 * Builds the mine screen on a fragment whose layout is already inflated. The constructor fills the
 * header from the stored user, shifts the top views for the notch, wires the moment list and every
 * click target to Router, then registers MineEventHandler on the bus. requestUserData fires two
 * requests under one requestTag. Their replies come back as events, which the handler matches by
 * that tag and writes into the views, momentAdapter and familyInfo. The views must exist before
 * construction, since init reads them at once.
 */
package app.mine.controller

import android.content.res.Resources
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.social.client.ui.BaseFragment
import app.core.main.image.loader.ImageLoader
import app.moment.model.MomentImage
import app.moment.viewholder.MomentImageViewHolder
import app.core.main.net.api.AppUrls
import base.data.UserData
import app.social.base.storage.KeyValueStore
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.router.Router
import com.lanvelix.maone.R
import common.util.UiUtils
import kotlinx.android.synthetic.main.main_mine_fragment.*
import lib.recycler.TypedListAdapter

class MineViewController(val fragment: BaseFragment) {
    /**
     * Set by MineEventHandler from the home page reply. It is null until then and is passed as it
     * stands to the family page.
     */
    var familyInfo: Family? = null
    /**
     * A fresh object for each controller, so only its identity matters: it marks this controller's
     * requests and is checked by the handler.
     */
    val requestTag: Any = Object()
    val momentAdapter = TypedListAdapter<MomentImage>()

    init {
        val user: User = UserData.getInstance().user
        fragment.id_desc.text = fragment.getString(R.string.main_mine_user_info_id, user.uid)
        fragment.name.setUser(user)
        ImageLoader.loadUserAvatar(fragment.avatar, user, 72, cornerRadius = UiUtils.dp(8))

        // Shift the top views down by the stored notch height, falling back to the status bar height
        val mmkv = KeyValueStore.defaultMmkv()
        val identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        val notchHeight = mmkv.getInt("key_notch_height",
                if (identifier > 0) Resources.getSystem().getDimensionPixelSize(identifier) else 0)
        (fragment.avatar.layoutParams as? ConstraintLayout.LayoutParams)?.let { it.topMargin += notchHeight }
        (fragment.setting.layoutParams as? ConstraintLayout.LayoutParams)?.let { it.topMargin += notchHeight }

        momentAdapter.registerViewHolder(0, null, MomentImageViewHolder::class.java, 20)
        fragment.feed_overview_recyclerview.apply {
            adapter = momentAdapter
        }

        val profileClickListener = ProfileClickListener()

        fragment.name.setOnClickListener(profileClickListener)

        fragment.id_desc.setOnClickListener(profileClickListener)

        fragment.avatar.setOnClickListener(profileClickListener)

        fragment.ivEditUser.setOnClickListener {
            Router.instance.toEditUser(fragment.activity)
        }

        fragment.charge_layout.run {
            UiUtils.setClickListener(this) { Router.instance.toCharge(fragment.activity) }
        }

        fragment.income_layout.run {
            UiUtils.setClickListener(this) { Router.instance.toIncome(fragment.activity) }
        }

        fragment.task_layout.run {
            UiUtils.setClickListener(this) { Router.instance.toTask(fragment.activity) }
        }

        fragment.setting.run {
            UiUtils.setClickListener(this) { Router.instance.toSetting(fragment.activity) }
        }

        fragment.llMyFamily.setOnClickListener {
            Router.instance.toFamily(fragment.activity, familyInfo)
        }

        fragment.send_moment.setOnClickListener {
            Router.instance.toMediaSelector(fragment.activity, 7)
        }

        fragment.moment_overview_layout.run {
            UiUtils.setClickListener(this) { Router.instance.toUserMoments(fragment.activity, UserData.getInstance().user) }
        }
        // Bound last, after every view and the adapter are set up, since the handler writes into
        // them.
        AppEventBus.bindContainerAndHandler(fragment, MineEventHandler(this))

    }

    fun requestUserData() {
        JsonEventRequest(this.requestTag, UserMineEvent::class.java).apply {
            requestData.requestUrl = AppUrls.MINE_INFO
            enqueue()
        }
        val uid: String = UserData.getInstance().uid
        // Uses the same tag so the handler accepts this reply too. The uid query picks whose home
        // page comes back.
        JsonEventRequest(this.requestTag, UserHomePageEvent::class.java).apply {
            requestData.requestUrl = AppUrls.USER_HOME_PAGE
            requestData.addQueryData("uid", uid)
            enqueue()
        }
    }

    inner class ProfileClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            (fragment.activity)?.let {
                Router.instance.toUserProfile(it, UserData.getInstance().user, from = "my_profile")
            }
        }
    }


}
