/*
 * Reads the API host and an app id from string resources. A non-null apiHostOverride replaces the
 * resource host for every later call.
 */
package com.obvovik.base

import app.toolkit.core.util.AppContext
import com.lanvelix.maone.R

object AppConfig {
    /** Points the app at another API host than the api_host setting, e.g. a test's own server. */
    var apiHostOverride: String? = null

    fun apiHost(): String = apiHostOverride ?: AppContext.getContext().getString(R.string.api_host)

    fun wechatAppId(): String = AppContext.getContext().getString(R.string.wechat_app_id)
}
