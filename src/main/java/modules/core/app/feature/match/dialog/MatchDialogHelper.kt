/*
 * Shows an OK-only dialog with the given message on the top activity; when no activity is resumed,
 * nothing is shown.
 */
package modules.core.app.feature.match.dialog

import android.app.AlertDialog
import app.core.base.context.App

object MatchDialogHelper {
    /** Tells, on the top activity, why the match can't be entered. */
    fun showEntryFailDialog(message: String) {
        val activity = App.getInstance().topActivity ?: return
        AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
