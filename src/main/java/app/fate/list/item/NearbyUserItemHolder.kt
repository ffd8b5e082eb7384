/*
 * Binds a MainFateNearbyUserItem to a list row, reusing the fate row layout plus a verify badge.
 * createView inflates the row and attaches three shared listeners from the companion object.
 * showData loads the avatar, sets the name, badge, tag, accost state and online status, then tags
 * the row, accost button and avatar with the item. A row tap opens the profile with source
 * "home_list_location". An accost tap queues a coin-accost request and logs "greet". An avatar tap
 * hands a NearbyRoomOpenTask to RoomData's voice room status lookup.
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
import com.obvovik.lanling.feature.fate.model.MainFateNearbyUserItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.OnlineView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.lanvelix.maone.R

import app.core.main.net.api.AppUrls
import app.core.main.image.loader.ImageLoader
import app.core.main.image.loader.param.AvatarRequestBuilder
import app.core.base.context.App
import app.common.ui.ext.bindClickListener
import app.common.ui.ext.getColor
import app.common.ui.ext.getTagObject
import app.common.ui.ext.setTagObject

import platform.kit.core.service.AnalyticsManager
import lib.recycler.ItemViewHolder

import modules.core.app.ui.activity.BaseActivity

class NearbyUserItemHolder : ItemViewHolder<MainFateNearbyUserItem>() {

    private lateinit var mAvatar: UserAvatarDraweeView
    private lateinit var mName: UserNameTextView
    private lateinit var mTag: EmojiTextView
    private lateinit var mAccost: TextView
    private lateinit var onlineView: OnlineView
    /**
     * This is the only view that FateUserItemHolder does not bind, even though both holders
     * inflate the same layout.
     */
    private lateinit var mVerify: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_main_fate_user, parent, false)
        mAvatar = view.findViewById(R.id.avatar)
        mName = view.findViewById(R.id.name)
        mTag = view.findViewById(R.id.tag)
        mAccost = view.findViewById(R.id.accost_button)
        onlineView = view.findViewById(R.id.online_status)
        mVerify = view.findViewById(R.id.verify)

        // The listeners find the item only through the view tags that showData sets, so a tap
        // before any bind finds no tag and does nothing.
        view.bindClickListener(openProfileListener)
        mAccost.bindClickListener(accostListener)
        mAvatar.bindClickListener(enterVoiceRoomListener)
        return view
    }

    override fun showData(position: Int, itemData: MainFateNearbyUserItem) {
        // The avatar is built by hand as a 72 by 72 request for the raw avatar URL, with a corner
        // radius of 16.0f passed straight through and not converted from dp.
        ImageLoader.load(mAvatar, AvatarRequestBuilder<Any>().apply {
            setUrl(itemData.user.avatar)
            setWidth(72)
            setHeight(72)
            setCornerRadius(16.0f)
        }.build())

        mName.setUser(itemData.user)

        // Verified users show the badge in its selected state. Unverified users get GONE, which
        // also removes its space, and the badge is reset on each bind for recycled rows.
        mVerify.visibility = if (itemData.verify) View.VISIBLE else View.GONE
        mVerify.isSelected = itemData.verify
        // Colour is set in both branches so a recycled VIP row does not keep vip_name.
        mName.setTextColor(getColor(if (itemData.vipInfo.isVip) R.color.vip_name else R.color.colorOnSurface))
        mTag.text = itemData.tag
        mAccost.isSelected = itemData.selected
        onlineView.setOnlineInfo(itemData.onlineInfo)

        // These tags are reset on each bind so that taps on a recycled view act on the item it
        // currently shows.
        mCurrentView.setTagObject(itemData)
        mAccost.setTagObject(itemData)
        mAvatar.setTagObject(itemData)
    }

    private companion object NearbyUserClickListener {

        val accostListener = View.OnClickListener {
            // If the tag is missing, the cast gives null and the tap is ignored; a tag of another
            // type would throw.
            val data = it.getTagObject() as MainFateNearbyUserItem?
            data?.let { nearby ->
                accostUser(nearby.user.uid)
            }
        }

        val enterVoiceRoomListener = View.OnClickListener {
            // With no top activity the tap is dropped, because both navigation paths need an
            // activity.
            val activity = App.getInstance().topActivity ?: return@OnClickListener
            val data = it.getTagObject() as MainFateNearbyUserItem?
            data?.let { nearby ->
                enterUserVoiceRoom(nearby, activity)
            }
        }

        val openProfileListener = View.OnClickListener {
            val activity = App.getInstance().topActivity ?: return@OnClickListener
            val data = it.getTagObject() as MainFateNearbyUserItem?
            data?.let { nearby ->
                Router.instance.openProfile(activity, nearby.user, from = "home_list_location")
            }
        }

        private fun accostUser(uid: String) {
            // The request is queued with the target uid as the "to" query value; its
            // CoinAccostEvent reply is not handled here.
            JsonEventRequest(Any(), CoinAccostEvent::class.java).apply {
                requestData.requestUrl = AppUrls.COIN_ACCOST
                requestData.addQueryData("to", uid)
            }.enqueue()
            val bundle = Bundle()
            // Even in the nearby list the event is logged with from set to "feed", right after
            // queuing and whatever the request's outcome.
            bundle.putString("from", "feed")
            AnalyticsManager.getInstance().tracker.logEvent("greet", bundle)
            AnalyticsManager.getInstance().flush()
        }

        private fun enterUserVoiceRoom(nearby: MainFateNearbyUserItem, activity: BaseActivity) {
            // The status lookup runs with "home_list_location", and NearbyRoomOpenTask then routes
            // to the room or the profile from the item's voiceRoomOpen.
            RoomData.getUserVoiceRoomStatus(Any(), nearby.user.uid, "home_list_location", NearbyRoomOpenTask(nearby, activity))
        }
    }
}
