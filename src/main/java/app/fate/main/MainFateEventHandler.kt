/*
 * Handles, on the main thread, the bus events meant for the fate fragment. Preference updates and
 * successful profile updates refresh its list, and address replies are saved under the fragment's
 * request tag.
 */
package app.fate.main

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.fate.MainFatePreferenceUpdateEvent
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import modules.core.app.feature.location.address.AddressSaver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFateEventHandler(fateFragment: MainFateFragment): SimpleEventHandler() {
    private val fragment = fateFragment

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFatePreferenceUpdateEvent) {
        // listController stays null until the fragment has built its list, and while it is null
        // nothing refreshes.
        fragment.listController?.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressEvent) {
        // Address replies tagged for other requesters are dropped, so only this fragment's own
        // lookup is saved.
        if (event.isNotFromThisRequestTag(fragment.requestTag))  {
            return
        }
        AddressSaver.save(fragment.requestTag,
            event.province, event.city, event.county)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        if (event.isFailed) {
            return
        }
        fragment.listController?.refresh()
    }

}
