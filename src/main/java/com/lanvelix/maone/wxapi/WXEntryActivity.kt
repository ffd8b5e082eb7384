/*
 * Receives WeChat SDK callbacks. On creation it builds an IWXAPI for the configured app id and
 * registers it. On creation and on each new intent it hands the intent to that API and finishes
 * when the API rejects it. Auth responses are posted as a WeChatAuthEvent with the success flag,
 * the code and the error code. Every response then finishes the activity.
 */
package com.lanvelix.maone.wxapi

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.lanling.event.login.WeChatAuthEvent
import modules.core.app.ui.activity.AppBaseActivity

open class WXEntryActivity : AppBaseActivity(), IWXAPIEventHandler {
    // No portrait lock on API 26
    override fun isSetRequestedOrientationPortrait(): Boolean {
        // Returns false only on SDK level 26 (VERSION_CODES.O); every other level keeps the
        // portrait request.
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O
    }

    private var wxApi: IWXAPI? = null
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId(), true)?.apply {
            registerApp(AppConfig.wechatAppId())
        }
        // Only an explicit false finishes here. If wxApi is null, the safe call yields null, which
        // is not equal to false, so the activity stays open.
        if (wxApi?.handleIntent(intent, this) == false) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        wxApi?.detach()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first so that getIntent() below returns the new intent, not the one that
        // started the activity.
        setIntent(intent)
        if (wxApi?.handleIntent(getIntent(), this) == false) {
            finish()
        }
    }

    override fun onReq(baseReq: BaseReq) {}
    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
    }

    override fun onResp(baseResp: BaseResp) {
        if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            val success = baseResp.errCode == BaseResp.ErrCode.ERR_OK
            // The cast to SendAuth.Resp, which supplies the auth code, is reached only for
            // COMMAND_SENDAUTH responses.
            val response = baseResp as SendAuth.Resp
            WeChatAuthEvent(success, response.code, baseResp.errCode).post()
        } else if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            val success = baseResp.errCode == BaseResp.ErrCode.ERR_OK
        }
        // Reached for every response type, including share results and unrecognised types.
        finish()
    }

}
