/*
 * Holds the current call session; assigning a new one starts afresh.
 */
package modules.core.call.session

/** A call session: the ids of the calls that it holds. */
class CallSession {
    val callingIds = ArrayList<String>()
}

object CallRegistry {
    var current = CallSession()
}
