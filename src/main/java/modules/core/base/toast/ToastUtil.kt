/*
 * One shared instance that shows short toasts of string resources through the application context.
 */
package modules.core.base.toast

import android.widget.Toast
import app.toolkit.core.util.AppContext

class ToastUtil private constructor() {
    fun show(resId: Int) = Toast.makeText(AppContext.getContext(), resId, Toast.LENGTH_SHORT).show()

    companion object {
        private val instance = ToastUtil()

        @JvmStatic
        fun get() = instance
    }
}
