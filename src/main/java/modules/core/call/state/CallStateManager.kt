/*
 * In a call whenever the current session holds any call id.
 */
package modules.core.call.state

import modules.core.call.session.CallRegistry

object CallStateManager {
    val isCalling get() = CallRegistry.current.callingIds.isNotEmpty()
}
