/*
 * Checks the two WeChat SDK callback activities. The login entry finishes at once on a plain
 * intent and turns an auth response into a WeChatAuthEvent. The pay entry stays open until it gets
 * responses, posts one PayEvent per response, and then finishes.
 */
package com.lanvelix.maone

import com.lanvelix.maone.wxapi.WXEntryActivity
import com.lanvelix.maone.wxapi.WXPayEntryActivity
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.obvovik.pay.event.PayEvent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.*
import org.junit.Test

class WeChatTest : AppTest() {
    @Test
    fun loginCallbackClosesOnAPlainIntentAndPostsTheAuthResult() {
        val activity = launch(WXEntryActivity::class.java)
        // Launched with a plain intent and no SDK payload, the login activity is already
        // finishing.
        assertTrue(activity.isFinishing)
        activity.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED; code = "c1" })
        val event = awaitEvent<WeChatAuthEvent>()
        // An ERR_AUTH_DENIED response gives success false, while the code c1 and the error code
        // still pass through unchanged.
        assertEquals(Triple(false, "c1", BaseResp.ErrCode.ERR_AUTH_DENIED), Triple(event.success, event.code, event.errCode))
    }

    @Test
    fun payCallbackPostsSuccessOnlyForOkAndCloses() {
        val activity = launch(WXPayEntryActivity::class.java)
        assertFalse(activity.isFinishing)
        activity.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        activity.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        // One PayEvent per response, in order: ERR_OK (0) is success with code "0", and
        // ERR_USER_CANCEL (-2) is failure with "-2".
        assertEquals(listOf(true to "0", false to "-2"), events.filterIsInstance<PayEvent>().map { it.success to it.code })
        assertTrue(activity.isFinishing)
    }
}
