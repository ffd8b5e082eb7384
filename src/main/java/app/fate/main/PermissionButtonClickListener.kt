/*
 * Click handler that asks LocationManager whether location is enabled and starts the matching
 * settings screen. The screen is started from the controller's fragment, so its result returns to
 * that fragment.
 */
package app.fate.main

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.toolkit.core.util.AppContext

/** Opens the system screen that turns location on: location settings while it is off, else the app's settings. */
class PermissionButtonClickListener(private val controller: MainFateWrapperController) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = AppContext.getContext()
        // A missing LocationManager counts as location off, so it leads to the location settings
        // screen.
        val locationOn = (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isLocationEnabled ?: false
        val intent = if (locationOn) {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        } else {
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        }
        controller.fragment.startActivityForResult(intent, 1)
    }
}
