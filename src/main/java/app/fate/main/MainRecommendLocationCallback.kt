package app.fate.main

import modules.shared.util.request.RequestFactory
import app.core.main.net.api.AppUrls
import com.amap.api.location.AMapLocation
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.feature.fate.MainRecommendFateFragment
import platform.kit.core.service.location.LocationCallback

class MainRecommendLocationCallback(val fragment: MainRecommendFateFragment) : LocationCallback<AMapLocation> {

    override fun accept(location: AMapLocation?) {
        // A request is sent only for a non-null location whose r and q are both positive. r is
        // sent as "lon" and q as "lat"; any other location is dropped.
        if ((location != null) && location.r > 0.0 && location.q > 0.0) {
            val requestTag = fragment.requestTag
            RequestFactory.newRequest(requestTag, "requestTag", requestTag, AddressEvent::class.java)
                .apply {
                    requestData.setRequestUrl(AppUrls.LOCATION_ADDRESS)
                    requestData.addQueryData("lon", location.r)
                    requestData.addQueryData("lat", location.q)
                }
                .enqueue()
        }
    }
}
