/*
 * Maps each container to its handlers. Binding registers a handler on the default EventBus at
 * once. Unbinding unregisters and forgets all of a container's handlers together, and does nothing
 * for an unknown container.
 */
package com.obvovik.base.event

import org.greenrobot.eventbus.EventBus

/** Keeps event handlers registered on the EventBus until their container is destroyed. */
object AppEventBus {
    private val handlers = HashMap<Any?, MutableList<SimpleEventHandler>>()

    fun bindContainerAndHandler(container: Any?, handler: SimpleEventHandler) {
        EventBus.getDefault().register(handler)
        handlers.getOrPut(container) { ArrayList() }.add(handler)
    }

    /** Called by the activity and fragment bases when they are destroyed. */
    fun unbindContainer(container: Any) {
        handlers.remove(container)?.forEach { EventBus.getDefault().unregister(it) }
    }
}
