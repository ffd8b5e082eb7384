/*
 * Tracks the app's top activity: it is set on resume and cleared on pause only while it still
 * points here, so an activity that has already taken over is kept.
 */
package modules.core.app.ui.activity

import android.app.Activity
import app.core.base.context.App

/** The activity that the app's fragments live in; the resumed one is the app's top activity. */
open class BaseActivity : Activity() {
    override fun onResume() {
        super.onResume()
        App.getInstance().topActivity = this
    }

    override fun onPause() {
        super.onPause()
        if (App.getInstance().topActivity === this) {
            App.getInstance().topActivity = null
        }
    }
}
