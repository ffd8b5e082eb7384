/*
 * Fate list rows: a user with voice room, VIP and online info, a tag and a selected flag. The
 * nearby variant adds verify.
 */
package com.obvovik.lanling.feature.fate.model

import com.obvovik.base.model.User
import com.obvovik.lanling.feature.user.model.VipInfo
import com.obvovik.lanling.view.OnlineInfo

/** A row of a fate list; selected means the signed-in user has accosted this one. */
open class MainFateUserItem {
    var user = User()
    var voiceRoomOpen = false
    var vipInfo = VipInfo()
    var tag = ""
    var selected = false
    var onlineInfo = OnlineInfo()
}

class MainFateNearbyUserItem : MainFateUserItem() {
    var verify = false
}
