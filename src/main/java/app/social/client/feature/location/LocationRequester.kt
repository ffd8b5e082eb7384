/*
 * Each call makes one request; nothing is cached or cancelled, and the callback fires once, when
 * the fix arrives.
 */
package app.social.client.feature.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import app.toolkit.core.util.AppContext
import com.amap.api.location.AMapLocation
import platform.kit.core.service.location.LocationCallback

/** Asks Android's LocationManager for one fix and hands it on as an AMapLocation. */
class LocationRequester {
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    fun request(callback: LocationCallback<in AMapLocation>) {
        val manager = AppContext.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is asked, and results arrive on the main looper, so the callback
        // runs on the UI thread. The caller must already hold fine location permission.
        manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, { callback.accept(AMapLocation(it)) }, Looper.getMainLooper())
    }
}
