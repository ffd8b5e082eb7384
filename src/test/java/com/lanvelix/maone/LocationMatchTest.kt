/*
 * Tests for location and match entry. A location fix is saved as a readable address, and a fix at
 * 0,0 sends no address request. A voice or video continue-match request checks entry, and the
 * outcome depends on the reply and on whether a call is going on. The call registry is reset after
 * each test, because its session is global and would otherwise leak into the next test.
 */
package com.lanvelix.maone

import app.social.base.storage.KeyValueStore
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.event.videomatch.VideoMatchCheckEntryStatusEvent
import com.obvovik.lanling.event.videomatch.VideoMatchContinueMatchEvent
import com.obvovik.lanling.event.voicematch.MatchCheckEntryStatusEvent
import com.obvovik.lanling.event.voicematch.VoiceMatchCheckEntryStatusEvent
import com.obvovik.lanling.event.voicematch.VoiceMatchContinueMatchEvent
import modules.core.call.session.CallRegistry
import modules.core.call.session.CallSession
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class LocationMatchTest : AppTest() {
    @After
    fun endCalls() {
        // The registry is a global object, so a call id left by one test would make the next one
        // busy.
        CallRegistry.current = CallSession()
    }

    @Test
    fun aFixIsSavedAsAddressAndAFixAtZeroSendsNothing() {
        grantLocation()
        val activity = home()
        fix(121.48, 31.23)
        // Waits on storage rather than on events, since saving is the last step.
        waitFor("saved address") { KeyValueStore.defaultMmkv().getString("address") != null }
        // The saved form is province, city and county joined by spaces.
        assertEquals("上海市 上海市 黄浦区", KeyValueStore.defaultMmkv().getString("address"))
        // Sends the settings result, so the wrapper asks for location again.
        activity.fragmentManager.fragments[0].onActivityResult(1, 0, null)
        fix(0.0, 0.0)
        settle()
        // Only the first fix led to an address request.
        assertEquals(1, events.count { it is AddressEvent })
    }

    /** Posts a reply to the wrapper's own match check, as the server would give it. */
    private fun <E : MatchCheckEntryStatusEvent> reply(event: E, tag: Any?, available: Boolean) = event.apply {
        // The wrapper's own request tag, so the reply is not dropped as foreign.
        requestTag = tag
        entry.available = available
        entry.dialogMessage = "closed"
    }.post()

    @Test
    fun voiceMatchShowsBusyToastFailDialogOrStartsFastMatch() {
        val activity = home()
        // Any call id in the current session counts as busy.
        CallRegistry.current.callingIds += "call-1"
        VoiceMatchContinueMatchEvent().post()
        // Takes the tag of the check request's reply, so later replies reach the same handler.
        val tag = awaitEvent<VoiceMatchCheckEntryStatusEvent>().requestTag
        // While busy, a continue request shows the busy toast.
        assertEquals(getString(R.string.call_is_calling_toast), ShadowToast.getTextOfLatestToast())
        reply(VoiceMatchCheckEntryStatusEvent(), tag, false)
        // Busy and closed: neither the fail dialog nor anything else shows.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        CallRegistry.current.callingIds.clear()
        reply(VoiceMatchCheckEntryStatusEvent(), tag, false)
        // Not busy and closed: the server's message shows in the dialog.
        assertEquals("closed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        reply(VoiceMatchCheckEntryStatusEvent(), tag, true)
        // Not busy and open: fast match starts.
        assertEquals("FAST_MATCH", startedAction(activity))
    }

    @Test
    fun videoMatchShowsFailDialogWhenClosedWhateverTheCallElseBusyToastOrVideoMatch() {
        val activity = home()
        CallRegistry.current.callingIds += "call-1"
        VideoMatchContinueMatchEvent().post()
        val tag = awaitEvent<VideoMatchCheckEntryStatusEvent>().requestTag
        // The stub server's own reply says closed, and the dialog shows although a call is going
        // on.
        assertEquals("视频匹配暂未开放", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        reply(VideoMatchCheckEntryStatusEvent(), tag, true)
        assertEquals(getString(R.string.call_is_calling_toast), ShadowToast.getTextOfLatestToast())
        // Open but busy: only the toast, and no activity starts.
        assertEquals(null, startedAction(activity))
        CallRegistry.current.callingIds.clear()
        reply(VideoMatchCheckEntryStatusEvent(), tag, true)
        // Open and not busy: video match starts.
        assertEquals("VIDEO_MATCH", startedAction(activity))
    }
}
