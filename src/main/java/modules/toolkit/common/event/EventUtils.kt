/*
 * Thin wrappers that create an analytics event, add a parameter, and hand the event to the app log
 * client.
 */
package modules.toolkit.common.event

import com.obvovik.lanling.log.AppLogClient
import platform.kit.core.service.log.AnalyticsEvent

object EventUtils {
    fun createEvent(name: String) = AnalyticsEvent(name)

    fun put(event: AnalyticsEvent, key: String, value: Any?) = event.put(key, value)

    fun send(event: AnalyticsEvent) = AppLogClient.getInstance().log(event)
}
