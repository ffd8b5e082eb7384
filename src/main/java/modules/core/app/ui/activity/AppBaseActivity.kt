/*
 * Base activity with lifecycle hooks. Subclasses get onCreateSafelyAfterAppFinishInit once the
 * orientation is set, and onResumeSafelyAfterAppFinishInit with a flag that is true only on the
 * first resume. On destroy the activity is unbound from the app event bus before the platform
 * teardown runs.
 */
package modules.core.app.ui.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.obvovik.base.event.AppEventBus

open class AppBaseActivity : BaseActivity() {
    /**
     * Kept per instance, so a recreated activity treats its first resume as the first again.
     */
    private var resumedBefore = false

    open fun isSetRequestedOrientationPortrait(): Boolean = true

    open fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {}

    open fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isSetRequestedOrientationPortrait()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        onCreateSafelyAfterAppFinishInit(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        onResumeSafelyAfterAppFinishInit(!resumedBefore)
        // Set after the hook runs, so the hook itself still sees true on the first pass.
        resumedBefore = true
    }

    override fun onDestroy() {
        AppEventBus.unbindContainer(this)
        super.onDestroy()
    }
}
