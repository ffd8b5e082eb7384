/*
 * A small text badge styled entirely in code: 12sp text in colorOnSecondary, a minimum width of
 * dimension3, horizontal padding of dimension1 with no vertical padding, and msg_count_shape as
 * its background. The one-argument constructor delegates to the two-argument one, so views built
 * in code and from XML look the same.
 */
package com.obvovik.lanling.widget.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.lanvelix.maone.R

class RemindDot : AppCompatTextView {

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        textSize = 12f
        setTextColor(ContextCompat.getColor(context, R.color.colorOnSecondary))
        minWidth = resources.getDimensionPixelSize(R.dimen.dimension3)
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.dimension1)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        context.getDrawable(R.drawable.msg_count_shape).let {
            background = it
        }
    }
}
