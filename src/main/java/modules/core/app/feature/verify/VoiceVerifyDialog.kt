/*
 * Shows an OK-only dialog with the voice-verify string on the top activity; when no activity is
 * currently resumed, nothing is shown.
 */
package modules.core.app.feature.verify

import android.app.AlertDialog
import app.core.base.context.App
import com.lanvelix.maone.R

object VoiceVerifyDialog {
    /** Asks the user, on the top activity, to verify their voice first. */
    fun preShowParamsVerify() {
        val activity = App.getInstance().topActivity ?: return
        AlertDialog.Builder(activity).setMessage(R.string.voice_verify_message).setPositiveButton(android.R.string.ok, null).show()
    }
}
