/*
 * Returns the Application as a Context, valid only after App.onCreate has run. Also holds a
 * click-binding helper.
 */
package app.toolkit.core.util

import android.content.Context
import android.view.View
import app.core.base.context.App

object AppContext {
    fun getContext(): Context = App.getInstance()

    fun setOnClick(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)
}
