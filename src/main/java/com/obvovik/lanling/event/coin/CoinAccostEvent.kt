/*
 * Carries one flag, showVerifyAndVoiceDialog, which is false unless set.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseEvent

class CoinAccostEvent : BaseEvent() {
    var showVerifyAndVoiceDialog = false
}
