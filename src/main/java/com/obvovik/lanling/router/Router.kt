/*
 * Every public method ends in start, which builds an implicit intent from the action prefix and
 * the screen name. The intent is limited to this app's package and carries each argument as a
 * Serializable extra. A null activity makes any call do nothing, and callers go through the single
 * shared instance.
 */
package com.obvovik.lanling.router

import android.app.Activity
import android.content.Intent
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.family.model.Family
import java.io.Serializable

/** Opens the app's screens, which lie outside this code: each by its intent action, its arguments as extras. */
class Router private constructor() {
    fun enterVoiceRoom(activity: Activity?, from: String) = start(activity, "VOICE_ROOM", "from" to from)

    fun openProfile(activity: Activity?, user: User, from: String) = start(activity, "USER_PROFILE", "user" to user, "from" to from)

    /**
     * Same action and extras as openProfile.
     */
    fun toUserProfile(activity: Activity?, user: User, from: String) = openProfile(activity, user, from)

    fun toMomentPublish(activity: Activity?, topic: String?, type: String, paths: List<String>, original: Boolean) =
        start(activity, "MOMENT_PUBLISH", "topic" to topic, "type" to type, "paths" to ArrayList(paths), "original" to original)

    fun toEditUser(activity: Activity?) = start(activity, "EDIT_USER")

    fun toCharge(activity: Activity?) = start(activity, "CHARGE")

    fun toIncome(activity: Activity?) = start(activity, "INCOME")

    fun toTask(activity: Activity?) = start(activity, "TASK")

    fun toSetting(activity: Activity?) = start(activity, "SETTING")

    fun toFamily(activity: Activity?, family: Family?) = start(activity, "FAMILY", "family" to family)

    fun toMediaSelector(activity: Activity?, fromType: Int) = start(activity, "MEDIA_SELECTOR", "fromType" to fromType)

    fun toUserMoments(activity: Activity?, user: User) = start(activity, "USER_MOMENTS", "user" to user)

    fun gotoFastMatch(activity: Activity?, source: String, mode: String, orderType: String) =
        start(activity, "FAST_MATCH", "source" to source, "mode" to mode, "order_type" to orderType)

    fun gotoVideoMatch(activity: Activity?, source: String, mode: String, orderType: String) =
        start(activity, "VIDEO_MATCH", "source" to source, "mode" to mode, "order_type" to orderType)

    private fun start(activity: Activity?, screen: String, vararg extras: Pair<String, Any?>) {
        activity ?: return
        // setPackage keeps the implicit intent inside this app. For example, "CHARGE" becomes the
        // prefix followed by .CHARGE.
        val intent = Intent("com.lanvelix.maone.action.$screen").setPackage(activity.packageName)
        // Every value must be Serializable or null, or the cast throws ClassCastException. Nulls,
        // such as a null topic or family, are stored as null extras.
        extras.forEach { (key, value) -> intent.putExtra(key, value as Serializable?) }
        activity.startActivity(intent)
    }

    companion object {
        val instance = Router()
    }
}
