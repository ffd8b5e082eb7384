/*
 * Holds at most one content view, since setting one removes what was there. Inflating against this
 * frame gives the view FrameLayout params before it is added.
 */
package com.obvovik.lanling.feature.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/** The root of a page, whose one content view is set or inflated later. */
class StatusLayout(context: Context) : FrameLayout(context) {
    fun setContentView(view: View) {
        removeAllViews()
        addView(view)
    }

    fun inflateContentView(inflater: LayoutInflater, layoutRes: Int): View =
        inflater.inflate(layoutRes, this, false).also { setContentView(it) }
}
