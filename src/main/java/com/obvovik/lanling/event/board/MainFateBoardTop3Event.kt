/*
 * Adds no fields; subscribers see only BaseEvent's tag and failure flag.
 */
package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseEvent

class MainFateBoardTop3Event : BaseEvent()
