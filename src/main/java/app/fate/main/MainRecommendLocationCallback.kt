/*
 * Turns a location fix into an address lookup request for the recommendation fragment.
 */
package app.fate.main

import modules.shared.util.request.RequestFactory
import app.core.main.net.api.AppUrls
import com.amap.api.location.AMapLocation
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.feature.fate.MainRecommendFateFragment
import platform.kit.core.service.location.LocationCallback

class MainRecommendLocationCallback(val fragment: MainRecommendFateFragment) : LocationCallback<AMapLocation> {

    override fun accept(location: AMapLocation?) {
        // A request is sent only for a non-null location whose longitude and latitude are both
        // positive; any other location is dropped.
        if ((location != null) && location.longitude > 0.0 && location.latitude > 0.0) {
            // The request carries the fragment's tag, sends longitude and latitude as the lon and
            // lat query values, and declares AddressEvent as its result type.
            val requestTag = fragment.requestTag
            RequestFactory.newRequest(requestTag, "requestTag", requestTag, AddressEvent::class.java)
                .apply {
                    requestData.setRequestUrl(AppUrls.LOCATION_ADDRESS)
                    requestData.addQueryData("lon", location.longitude)
                    requestData.addQueryData("lat", location.latitude)
                }
                .enqueue()
        }
    }
}
