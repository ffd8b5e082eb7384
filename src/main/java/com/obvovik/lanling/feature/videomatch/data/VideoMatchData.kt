/*
 * RequestFactory gets the tag, the key "from" with its value, and the reply class. This code then
 * sets the video entry path and enqueues.
 */
package com.obvovik.lanling.feature.videomatch.data

import app.core.main.net.api.AppUrls
import com.obvovik.lanling.event.videomatch.VideoMatchCheckEntryStatusEvent
import modules.shared.util.request.RequestFactory

object VideoMatchData {
    /** Asks whether video match is open; the reply carries from back. */
    fun checkEntryStatus(tag: Any, from: String) =
        RequestFactory.newRequest(tag, "from", from, VideoMatchCheckEntryStatusEvent::class.java).apply {
            requestData.requestUrl = AppUrls.VIDEO_MATCH_ENTRY
        }.enqueue()
}
