/*
 * The Application stores itself as the process-wide instance in onCreate. Calling getInstance
 * before that throws, because the lateinit field is still unset.
 */
package app.core.base.context

import android.app.Application
import modules.core.app.ui.activity.BaseActivity

class App : Application() {
    /** The resumed activity, or null while none is. */
    var topActivity: BaseActivity? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance
    }
}
