package com.obvovik.base.event

/** A set of @Subscribe methods, bound to a container with AppEventBus. */
open class SimpleEventHandler
