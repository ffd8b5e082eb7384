/*
 * A media selection built with the chosen paths, fromType, type and the original flag.
 */
package com.obvovik.lanling.event.media.mediaselector

import com.obvovik.base.event.BaseEvent

class MediaSelectorResultEvent(val mediaPathList: List<String>, val fromType: Int, val type: String, val original: Boolean) : BaseEvent()
