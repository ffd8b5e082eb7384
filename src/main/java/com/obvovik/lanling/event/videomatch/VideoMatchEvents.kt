/*
 * The video entry reply reuses MatchCheckEntryStatusEvent's fields; the continue event has none.
 */
package com.obvovik.lanling.event.videomatch

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.event.voicematch.MatchCheckEntryStatusEvent

class VideoMatchCheckEntryStatusEvent : MatchCheckEntryStatusEvent()

class VideoMatchContinueMatchEvent : BaseEvent()
