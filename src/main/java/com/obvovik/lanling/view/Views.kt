/*
 * Plain user-display views: an avatar that is an ImageView with nothing added, and a dot whose
 * background colour follows the online flag of an OnlineInfo holder.
 */
package com.obvovik.lanling.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class UserAvatarDraweeView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)

class OnlineInfo {
    var online = false
}

/** A dot: green while the user is online, grey while not. */
class OnlineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun setOnlineInfo(info: OnlineInfo) = setBackgroundColor(if (info.online) Color.rgb(52, 199, 89) else Color.LTGRAY)
}
