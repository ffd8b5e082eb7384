/*
 * A single shared client that writes each event's name and params under the AppLog tag, one line
 * per call, with nothing buffered.
 */
package com.obvovik.lanling.log

import android.util.Log
import platform.kit.core.service.log.AnalyticsEvent

/** Stand-in for the app's log service: writes each event with its parameters to the Android log. */
class AppLogClient private constructor() {
    fun log(event: AnalyticsEvent) = Log.i("AppLog", "${event.name} ${event.params}")

    companion object {
        private val instance = AppLogClient()

        @JvmStatic
        fun getInstance() = instance
    }
}
