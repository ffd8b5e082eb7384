/*
 * Small View and Int helpers: click binding, dp to pixels through UiUtils, colors from the app
 * context, and the view's tag as a plain object.
 */
package app.common.ui.ext

import android.view.View
import app.toolkit.core.util.AppContext
import common.util.UiUtils

fun View.bindClickListener(listener: View.OnClickListener) = setOnClickListener(listener)

val Int.dp: Int
    get() = UiUtils.dp(this)

fun getColor(resId: Int): Int = AppContext.getContext().getColor(resId)

fun View.getTagObject(): Any? = tag

fun View.setTagObject(obj: Any?) {
    tag = obj
}
