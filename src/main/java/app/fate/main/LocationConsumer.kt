/*
 * Turns a location fix into an address lookup request. It only sends one when both coordinates are
 * positive, and it tags the request with the owner's request tag so that handlers comparing that
 * tag can match the resulting AddressEvent.
 */
package app.fate.main

import com.amap.api.location.AMapLocation
import com.obvovik.lanling.event.location.AddressEvent
import app.core.main.net.api.AppUrls
import modules.shared.util.request.RequestFactory
import platform.kit.core.service.location.LocationCallback

class LocationConsumer(private val owner: MainFateWrapperController) : LocationCallback<AMapLocation?> {

    override fun accept(location: AMapLocation?) {
        location?.let {
            val longitude = it.longitude
            val latitude = it.latitude
            // A fix with either coordinate at zero or below, such as 0.0/0.0, ends here without
            // sending any request.
            if (longitude <= 0 || latitude <= 0) {
                return
            }
            val requestTag = owner.requestTag
            val request = RequestFactory.newRequest(requestTag, "requestTag", requestTag, AddressEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(AppUrls.LOCATION_ADDRESS)
            requestData.addQueryData("lon", longitude)
            requestData.addQueryData("lat", latitude)
            request.enqueue()
        }
    }
}
