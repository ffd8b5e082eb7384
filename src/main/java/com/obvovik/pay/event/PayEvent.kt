/*
 * A payment's type, success flag and code, posted as a bus event.
 */
package com.obvovik.pay.event

import com.obvovik.base.event.BaseEvent

class PayEvent(val payType: String, val success: Boolean, val code: String) : BaseEvent()
