/*
 * Decides, when run, whether to enter the voice room or open the profile of a nearby user, using
 * voiceRoomOpen and the source "home_list_location".
 */
package app.fate.list.item

import com.obvovik.lanling.feature.fate.model.MainFateNearbyUserItem
import com.obvovik.lanling.router.Router

import modules.core.app.ui.activity.BaseActivity

/**
 * 语音房开启时进入语音房，否则打开用户主页
 */
class NearbyRoomOpenTask(item: MainFateNearbyUserItem,
                         activity: BaseActivity) : Runnable {
    private var mItem: MainFateNearbyUserItem = item
    private var mActivity: BaseActivity = activity

    override fun run() {
        if (mItem.voiceRoomOpen) {
            // The voice-room branch needs only the activity and source; mItem.user is used only
            // for the profile route.
            Router.instance.enterVoiceRoom(mActivity, "home_list_location")
        } else {
            Router.instance.openProfile(mActivity, mItem.user, from = "home_list_location")
        }
    }
}
