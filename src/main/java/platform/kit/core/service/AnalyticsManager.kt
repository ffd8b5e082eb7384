/*
 * One shared manager that owns a single tracker for its whole life; flush goes straight to that
 * tracker.
 */
package platform.kit.core.service

import app.core.base.log.AnalyticsTracker

/** Stand-in for the analytics service: its tracker writes the events to the Android log. */
class AnalyticsManager private constructor() {
    val tracker = AnalyticsTracker()

    fun flush() = tracker.flush()

    companion object {
        private val instance = AnalyticsManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
