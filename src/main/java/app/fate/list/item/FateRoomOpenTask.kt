/*
 * Decides, when run, whether to enter the voice room or open the user's profile, based on the
 * item's voiceRoomOpen flag at that moment, with "home_list_find" as the source.
 */
package app.fate.list.item

import com.obvovik.lanling.feature.fate.model.MainFateUserItem
import com.obvovik.lanling.router.Router

import modules.core.app.ui.activity.BaseActivity

/**
 * 语音房开启时进入语音房，否则打开用户主页
 */
class FateRoomOpenTask(item: MainFateUserItem,
                       activity: BaseActivity) : Runnable {
    private var mItem: MainFateUserItem = item
    private var mActivity: BaseActivity = activity

    override fun run() {
        if (mItem.voiceRoomOpen) {
            // Only the activity and source are passed on this branch, so the item's user is not
            // used here.
            Router.instance.enterVoiceRoom(mActivity, "home_list_find")
        } else {
            Router.instance.openProfile(mActivity, mItem.user, from = "home_list_find")
        }
    }
}
