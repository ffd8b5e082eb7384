/*
 * An auth result fixed at construction: success, an optional code and an error code.
 */
package com.obvovik.lanling.event.login

import com.obvovik.base.event.BaseEvent

class WeChatAuthEvent(val success: Boolean, val code: String?, val errCode: Int) : BaseEvent()
