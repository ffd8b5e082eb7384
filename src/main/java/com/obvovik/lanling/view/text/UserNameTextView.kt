/*
 * Shows a user's nickname as plain TextView text; each setUser call replaces the text.
 */
package com.obvovik.lanling.view.text

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.obvovik.base.model.User

class UserNameTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun setUser(user: User) {
        text = user.nickname
    }
}
