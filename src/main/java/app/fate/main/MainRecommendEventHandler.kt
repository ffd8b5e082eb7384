/*
 * Refreshes the recommendation fragment when fate preferences change or a profile update succeeds,
 * and passes location permission requests on to it; each handler runs on the main thread.
 */
package app.fate.main

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.fate.MainFatePreferenceUpdateEvent
import com.obvovik.lanling.event.user.RequestLocationPermissionEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.feature.fate.MainRecommendFateFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainRecommendEventHandler(
    val fragment: MainRecommendFateFragment
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFatePreferenceUpdateEvent) {
        MainRecommendFateFragment.refresh(fragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        // A failed profile update leaves the list unchanged.
        if (event.isFailed()) {
            return
        }
        MainRecommendFateFragment.refresh(fragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RequestLocationPermissionEvent) {
        MainRecommendFateFragment.requestLocationPermission(fragment)
    }
}
