/*
 * Sends a voice room status request and waits with a one-shot subscriber. StatusWaiter registers
 * before the request is queued, so no reply can be posted before it listens. On the main thread it
 * runs task when the reply carrying its tag succeeds.
 */
package com.obvovik.lanling.feature.room.data

import app.core.main.net.api.AppUrls
import com.obvovik.base.event.BaseEvent
import com.obvovik.base.net.request.JsonEventRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceRoomStatusEvent : BaseEvent()

object RoomData {
    /** Asks the server for the user's voice-room status, and runs task once it has answered. */
    fun getUserVoiceRoomStatus(tag: Any, uid: String, from: String, task: Runnable) {
        EventBus.getDefault().register(StatusWaiter(tag, task))
        JsonEventRequest(tag, VoiceRoomStatusEvent::class.java).apply {
            requestData.requestUrl = AppUrls.VOICE_ROOM_STATUS
            requestData.addQueryData("uid", uid)
            requestData.addQueryData("from", from)
        }.enqueue()
    }

    class StatusWaiter(private val tag: Any, private val task: Runnable) {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: VoiceRoomStatusEvent) {
            if (event.isNotFromThisRequestTag(tag)) {
                return
            }
            // Unregisters on the matching reply whether or not it failed, so each waiter handles
            // exactly one reply; a failure drops the task.
            EventBus.getDefault().unregister(this)
            if (!event.isFailed) {
                task.run()
            }
        }
    }
}
