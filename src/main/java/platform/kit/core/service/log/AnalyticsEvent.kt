/*
 * A named event whose parameters keep their insertion order; arrays are stored as lists so they
 * read by content.
 */
package platform.kit.core.service.log

class AnalyticsEvent(val name: String) {
    val params = LinkedHashMap<String, Any?>()

    fun put(key: String, value: Any?) {
        params[key] = if (value is Array<*>) value.toList() else value
    }
}
