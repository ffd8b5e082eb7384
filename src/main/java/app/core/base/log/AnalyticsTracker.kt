/*
 * Buffers each event as one text line: the name, then the bundle's entries sorted by key, so equal
 * bundles always print alike. flush writes the lines out in order and then empties the buffer.
 */
package app.core.base.log

import android.os.Bundle
import android.util.Log

/** Stand-in for the analytics service's tracker: events wait until flush() writes them to the Android log. */
class AnalyticsTracker {
    private val pending = ArrayList<String>()

    @Suppress("DEPRECATION")
    fun logEvent(name: String, bundle: Bundle) {
        pending += "$name ${bundle.keySet().sorted().associateWith { bundle.get(it) }}"
    }

    fun flush() {
        pending.forEach { Log.i("Analytics", it) }
        pending.clear()
    }
}
