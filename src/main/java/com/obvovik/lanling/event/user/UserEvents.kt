/*
 * A reply with VIP info and a visitor count, one with an optional family plus feed images and
 * count, and three events with no fields.
 */
package com.obvovik.lanling.event.user

import app.moment.model.MomentImage
import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.feature.user.model.VipInfo

class UserMineEvent : BaseEvent() {
    var vipInfo = VipInfo()
    var visitorCount = 0
}

class UserHomePageEvent : BaseEvent() {
    var familyInfo: Family? = null
    var feedImages: List<MomentImage> = emptyList()
    var feedCount = 0
}

class UserSetProfileEvent : BaseEvent()

class RequestLocationPermissionEvent : BaseEvent()

class RefreshNewUserRewardEvent : BaseEvent()
