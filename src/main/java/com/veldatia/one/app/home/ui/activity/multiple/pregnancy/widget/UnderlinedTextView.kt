/*
 * Draws a thin underline under each laid-out line of text, behind the text itself.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * A text view ruled like a notepad: a line under every line of text, across the whole width.
 */
class UnderlinedTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The stroke is one density-independent pixel: 1 px at density 1.0 and 3 px at density 3.0.
     */
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        // ANDing with 0x33FFFFFF keeps the text colour's RGB and caps its alpha at 0x33, so opaque
        // 0xFF333333 becomes a faint 0x33333333.
        linePaint.color = currentTextColor and 0x33FFFFFF
        val layout = layout
        if (layout != null) {
            for (i in 0 until lineCount) {
                // Line bottoms are measured inside the layout, so adding totalPaddingTop gives
                // view coordinates; subtracting the stroke width keeps the stroke inside the line.
                val y = (totalPaddingTop + layout.getLineBottom(i)).toFloat() - linePaint.strokeWidth
                canvas.drawLine(paddingLeft.toFloat(), y, (width - paddingRight).toFloat(), y, linePaint)
            }
        }
        // The text is drawn after the lines so it sits on top of them.
        super.onDraw(canvas)
    }
}
