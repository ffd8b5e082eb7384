/*
 * Adds no fields beyond BaseEvent's tag and failure flag.
 */
package com.obvovik.lanling.event.main

import com.obvovik.base.event.BaseEvent

class EntrySettingEvent : BaseEvent()
