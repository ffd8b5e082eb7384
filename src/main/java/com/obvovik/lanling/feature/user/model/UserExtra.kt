/*
 * VipInfo counts any type above zero as VIP; the default 0 is not. UserExtra is one shared
 * instance.
 */
package com.obvovik.lanling.feature.user.model

/** What the app knows of the signed-in user beyond the User itself. */
class UserExtra private constructor() {
    var vipType = 0

    companion object {
        val instance = UserExtra()
    }
}

class VipInfo {
    var type = 0
    val isVip get() = type > 0
}
