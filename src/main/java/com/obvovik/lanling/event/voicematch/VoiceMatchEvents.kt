/*
 * MatchEntry holds availability, a first-free flag and a dialog message, all false or empty by
 * default. Voice and video entry replies both extend the open base.
 */
package com.obvovik.lanling.event.voicematch

import com.obvovik.base.event.BaseEvent

class MatchEntry {
    var available = false
    var firstFree = false
    var dialogMessage = ""
}

/** The reply to a match entry check; from is the check's source. */
open class MatchCheckEntryStatusEvent : BaseEvent() {
    var from = ""
    var entry = MatchEntry()
}

class VoiceMatchCheckEntryStatusEvent : MatchCheckEntryStatusEvent()

class VoiceMatchContinueMatchEvent : BaseEvent()
