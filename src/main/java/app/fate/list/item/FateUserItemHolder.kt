/*
 * Binds a MainFateUserItem to a list row and handles taps on the row, the accost button and the
 * avatar. createView inflates the row and attaches three listeners from the companion object,
 * which all holders share. showData fills the views and stores the current item as a tag on each
 * clickable view, and the listeners read that tag back when tapped. A row tap opens the profile.
 * An accost tap queues a coin-accost request and logs a "greet" event. An avatar tap asks RoomData
 * for the user's voice room status and passes it a FateRoomOpenTask.
 */
package app.fate.list.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.TextView

import androidx.emoji.widget.EmojiTextView

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinAccostEvent
import com.obvovik.lanling.feature.fate.model.MainFateUserItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.OnlineView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.lanvelix.maone.R

import app.core.main.net.api.AppUrls
import app.core.main.image.loader.ImageLoader
import app.core.base.context.App
import app.common.ui.ext.bindClickListener
import app.common.ui.ext.dp
import app.common.ui.ext.getColor
import app.common.ui.ext.getTagObject
import app.common.ui.ext.setTagObject

import platform.kit.core.service.AnalyticsManager
import lib.recycler.ItemViewHolder

import modules.core.app.ui.activity.BaseActivity

class FateUserItemHolder : ItemViewHolder<MainFateUserItem>() {

    private lateinit var mAvatar: UserAvatarDraweeView
    private lateinit var mName: UserNameTextView
    private lateinit var mTag: EmojiTextView
    private lateinit var mAccost: TextView
    private lateinit var onlineView: OnlineView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_main_fate_user, parent, false)
        mAvatar = view.findViewById(R.id.avatar)
        mName = view.findViewById(R.id.name)
        mTag = view.findViewById(R.id.tag)
        mAccost = view.findViewById(R.id.accost_button)
        onlineView = view.findViewById(R.id.online_status)

        // The listeners hold no per-holder state, so one instance serves every row; they find
        // their item only through the view tag set in showData.
        view.bindClickListener(openProfileListener)
        mAccost.bindClickListener(accostListener)
        mAvatar.bindClickListener(enterVoiceRoomListener)
        return view
    }

    override fun showData(position: Int, itemData: MainFateUserItem) {
        ImageLoader.loadUserAvatar(mAvatar, itemData.user, 72, cornerRadius = 16.dp)
        mName.setUser(itemData.user)
        // Both branches set a colour, so a row reused from a VIP item does not keep the VIP colour
        // for a non-VIP user.
        mName.setTextColor(getColor(if (itemData.vipInfo.isVip) R.color.vip_name else R.color.colorOnSurface))
        mTag.text = itemData.tag
        // No listener here changes selected, so the button's look changes only when the item is
        // bound again.
        mAccost.isSelected = itemData.selected
        onlineView.setOnlineInfo(itemData.onlineInfo)

        // These tags must be reset on every bind. A recycled view would otherwise keep the
        // previous item, and a tap would act on that old user.
        mCurrentView.setTagObject(itemData)
        mAccost.setTagObject(itemData)
        mAvatar.setTagObject(itemData)
    }

    private companion object FateUserClickListener {
        val accostListener = View.OnClickListener {
            // The nullable cast turns a missing tag into null, so the tap is ignored, but a tag of
            // another type would throw ClassCastException.
            val data = it.getTagObject() as MainFateUserItem?
            data?.let { fate ->
                accostUser(fate.user.uid)
            }
        }

        val enterVoiceRoomListener = View.OnClickListener {
            // Without a top activity there is nothing to navigate from, so the tap is dropped
            // before the tag is even read.
            val activity = App.getInstance().topActivity ?: return@OnClickListener
            val data = it.getTagObject() as MainFateUserItem?
            data?.let { fate ->
                enterUserVoiceRoom(fate, activity)
            }
        }

        val openProfileListener = View.OnClickListener {
            val activity = App.getInstance().topActivity ?: return@OnClickListener
            val data = it.getTagObject() as MainFateUserItem?
            data?.let { fate ->
                Router.instance.openProfile(activity, fate.user, from = "home_list_find")
            }
        }

        private fun accostUser(uid: String) {
            // The request is only queued, with CoinAccostEvent given as the response type; this
            // method does not wait for or check the reply.
            JsonEventRequest(Any(), CoinAccostEvent::class.java).apply {
                requestData.requestUrl = AppUrls.COIN_ACCOST
                requestData.addQueryData("to", uid)
            }.enqueue()
            // The analytics event is logged as soon as the request is queued, whatever its
            // outcome, with from set to "feed"; flush is called right after logging.
            val bundle = Bundle()
            bundle.putString("from", "feed")
            AnalyticsManager.getInstance().tracker.logEvent("greet", bundle)
            AnalyticsManager.getInstance().flush()
        }

        private fun enterUserVoiceRoom(fate: MainFateUserItem, activity: BaseActivity) {
            // The uid and "home_list_find" go to RoomData, and the FateRoomOpenTask is given the
            // same item and activity so it can choose between room and profile.
            RoomData.getUserVoiceRoomStatus(Any(), fate.user.uid, "home_list_find", FateRoomOpenTask(fate, activity))
        }
    }
}
