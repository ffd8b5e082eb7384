/*
 * RequestFactory gets the tag, the key "from" with its value, and VoiceMatchCheckEntryStatusEvent.
 * This code then sets the voice entry path and enqueues.
 */
package com.obvovik.lanling.feature.voicematch.data

import app.core.main.net.api.AppUrls
import com.obvovik.lanling.event.voicematch.VoiceMatchCheckEntryStatusEvent
import modules.shared.util.request.RequestFactory

object VoiceMatchData {
    /** Asks whether voice match is open; the reply carries from back. */
    fun checkEntryStatus(tag: Any, from: String) =
        RequestFactory.newRequest(tag, "from", from, VoiceMatchCheckEntryStatusEvent::class.java).apply {
            requestData.requestUrl = AppUrls.VOICE_MATCH_ENTRY
        }.enqueue()
}
