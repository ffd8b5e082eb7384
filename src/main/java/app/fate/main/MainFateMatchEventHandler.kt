/*
 * Handles bus events for the owner controller on the main thread. It saves address replies,
 * pre-shows a verify dialog for accost events, and gates entry into voice and video matching. A
 * continue event re-checks entry status under the owner's request tag. When a status event carries
 * that tag, it is logged as a click and then ends one of three ways: a busy toast during a call, a
 * failure dialog when entry is closed, or a route to the match screen.
 */
package app.fate.main

import android.os.Bundle
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinAccostEvent
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.event.videomatch.VideoMatchCheckEntryStatusEvent
import com.obvovik.lanling.event.videomatch.VideoMatchContinueMatchEvent
import com.obvovik.lanling.event.voicematch.VoiceMatchCheckEntryStatusEvent
import com.obvovik.lanling.event.voicematch.VoiceMatchContinueMatchEvent
import com.obvovik.lanling.feature.videomatch.data.VideoMatchData
import com.obvovik.lanling.feature.voicematch.data.VoiceMatchData
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.router.Router
import com.lanvelix.maone.R
import modules.core.app.feature.location.address.AddressSaver
import modules.core.app.feature.match.dialog.MatchDialogHelper
import modules.core.app.feature.verify.VoiceVerifyDialog
import modules.core.base.toast.ToastUtil
import modules.core.call.session.CallRegistry
import modules.core.call.state.CallStateManager
import modules.toolkit.common.event.EventUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import platform.kit.core.service.AnalyticsManager
import platform.kit.core.service.log.AnalyticsEvent

class MainFateMatchEventHandler(fragmentWrapperController: MainFateWrapperController): SimpleEventHandler() {
    private val owner = fragmentWrapperController

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressEvent) {
        if (event.isNotFromThisRequestTag(owner.requestTag))  {
            return
        }
        AddressSaver.save(owner.requestTag,
            event.province, event.city, event.county)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinAccostEvent) {
        // Only accost events flagged for the dialog trigger it, and this event is not checked
        // against any request tag.
        if (event.showVerifyAndVoiceDialog) {
            VoiceVerifyDialog.preShowParamsVerify()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceMatchCheckEntryStatusEvent) {
        // Status replies carrying another requester's tag are ignored.
        if (event.isNotFromThisRequestTag(owner.requestTag)) {
            return
        }
        val from = event.from
        val isVoiceMatchAvailable = event.entry.available
        val calling = CallStateManager.isCalling
        // mode is "first_free" when the entry is marked first-free and "pay" otherwise. The same
        // value is sent to analytics and to the router.
        val mode = if (event.entry.firstFree) "first_free" else "pay"
        val bundle = Bundle()
        bundle.putString("from", from)
        bundle.putString("open_status", if (isVoiceMatchAvailable) "open" else "close")
        bundle.putBoolean("is_calling", calling)
        bundle.putString("mode", mode)
        bundle.putString("order_type", "match")
        val analytics = AnalyticsManager.getInstance()
        analytics.tracker.logEvent("voice_match_click", bundle)
        // The click is logged and flushed before any branch, so it is recorded whether or not the
        // user gets into the match.
        analytics.flush()
        // Voice checks the call state before availability, so a call takes priority. For example,
        // calling=true with available=false shows the busy toast, not the failure dialog.
        if (calling) {
            val entry = event.entry
            val busyLog = AnalyticsEvent("voiceMatchCallBusy")
            // The busy log records all current calling ids as an array, together with the entry's
            // availability.
            busyLog.put("callingId", CallRegistry.current.callingIds.toTypedArray())
            busyLog.put("available", entry.available)
            AppLogClient.getInstance().log(busyLog)
            ToastUtil.get().show(R.string.call_is_calling_toast)
        } else if (!event.entry.available) {
            MatchDialogHelper.showEntryFailDialog(event.entry.dialogMessage)
        } else {
            // Opens fast match from "home" with the chosen mode and order type "match", using the
            // owner fragment's activity.
            Router.instance.gotoFastMatch(owner.fragment.activity, "home", mode, "match")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoMatchCheckEntryStatusEvent) {
        if (event.isNotFromThisRequestTag(owner.requestTag)) {
            return
        }
        val status = if (event.entry.available) "open" else "close"
        val mode = if (event.entry.firstFree) "first_free" else "pay"
        val trackEntry = event.from
        val clickEvent = EventUtils.createEvent("video_match_click")
        EventUtils.put(clickEvent, "from", trackEntry)
        EventUtils.put(clickEvent, "open_status", status)
        EventUtils.put(clickEvent, "is_calling", CallStateManager.isCalling)
        EventUtils.put(clickEvent, "mode", mode)
        EventUtils.put(clickEvent, "order_type", "match")
        EventUtils.send(clickEvent)
        // Video checks availability before the call state, which is the reverse of the voice
        // handler. A closed entry shows the failure dialog even during a call, and only an open
        // entry is checked for a call.
        if (event.entry.available) {
            if (CallStateManager.isCalling) {
                val entry = event.entry
                val busyLog = AnalyticsEvent("videoMatchCallBusy")
                busyLog.put("callingId", CallRegistry.current.callingIds.toTypedArray())
                busyLog.put("available", entry.available)
                AppLogClient.getInstance().log(busyLog)
                ToastUtil.get().show(R.string.call_is_calling_toast)
            } else {
                Router.instance.gotoVideoMatch(owner.fragment.activity, "home", mode, "match")
            }
        } else {
            MatchDialogHelper.showEntryFailDialog(event.entry.dialogMessage)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceMatchContinueMatchEvent) {
        // Passes the owner's tag, which the status handler above requires before it acts on a
        // reply.
        VoiceMatchData.checkEntryStatus(owner.requestTag, "voice_match")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoMatchContinueMatchEvent) {
        VideoMatchData.checkEntryStatus(owner.requestTag, "video_match")
    }
}
