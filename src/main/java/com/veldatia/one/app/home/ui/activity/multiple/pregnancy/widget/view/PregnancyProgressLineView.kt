package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * One bar of the pregnancy progress: a rounded line of the given width (px) and colour, as high
 * as the view.
 */
class PregnancyProgressLineView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var lineWidth = 0f

    fun setData(width: Float, color: Int) {
        lineWidth = width
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        rect.set(0f, 0f, Math.max(lineWidth, h), h)
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
    }
}
