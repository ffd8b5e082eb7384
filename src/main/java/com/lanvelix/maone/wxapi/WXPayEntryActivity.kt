/*
 * Receives WeChat pay callbacks. An IWXAPI built at creation handles the launching intent and any
 * later one, and onResp turns a pay response into a PayEvent labelled "WECHAT_PAY". Unlike the
 * auth entry, this class does not register the app and ignores the result of handleIntent. finish
 * is therefore called only from onResp.
 */
package com.lanvelix.maone.wxapi

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.pay.event.PayEvent
import modules.core.app.ui.activity.AppBaseActivity

open class WXPayEntryActivity : AppBaseActivity(), IWXAPIEventHandler {
    // No portrait lock on API 26
    override fun isSetRequestedOrientationPortrait(): Boolean {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O
    }

    private fun buildStatusBundle(status: Int) {
        val bundle = Bundle()
        bundle.putString("status_code", status.toString())
    }

    private var wxApi: IWXAPI? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId(), true)?.apply {
            handleIntent(intent, this@WXPayEntryActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        wxApi?.detach()
        // The reference is cleared after detach, so any later safe call on wxApi does nothing.
        wxApi = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent as the activity's intent, while handleIntent receives the
        // parameter directly.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {}
    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
    }

    override fun onResp(baseResp: BaseResp) {
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val success: Boolean
            // Only ERR_OK counts as success. ERR_USER_CANCEL, ERR_COMM and every other code are
            // failures, given the status values -2, -1 and -4 respectively.
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    buildStatusBundle(-2)
                    success = false
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    buildStatusBundle(-1)
                    success = false
                }
                BaseResp.ErrCode.ERR_OK -> {
                    success = true
                }
                else -> {
                    buildStatusBundle(-4)
                    success = false
                }
            }
            // The raw errCode is passed as its decimal string, so listeners can tell failure kinds
            // apart beyond the success flag.
            PayEvent("WECHAT_PAY", success, baseResp.errCode.toString()).post()
        }
        // Responses that are not pay responses post nothing but still close the activity.
        finish()
    }
}
