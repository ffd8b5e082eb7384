/*
 * Holds a fieldless preference update and a list reply whose rows default to an empty list.
 */
package com.obvovik.lanling.event.fate

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.fate.model.MainFateNearbyUserItem

class MainFatePreferenceUpdateEvent : BaseEvent()

/** The reply to a fate list request; the recommend list's rows just leave verify unset. */
class MainFateListEvent : BaseEvent() {
    var list: List<MainFateNearbyUserItem> = emptyList()
}
