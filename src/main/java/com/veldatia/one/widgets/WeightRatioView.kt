/*
 * Draws a horizontal bar with round ends: a light track with a colored fill whose length follows
 * the ratio that setPercentage stores before redrawing.
 */
package com.veldatia.one.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.veldatia.one.R

class WeightRatioView @JvmOverloads constructor(context: Context?,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var percentage: Float = 0f

    val paint = Paint()

    private val extra = 8

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.strokeCap = Paint.Cap.ROUND
        paint.isAntiAlias = true


        paint.color = resources.getColor(R.color.color_F5F6FA)
        paint.strokeWidth = height.toFloat()
        // The stroke is as thick as the view, so the track fills its whole height.
        canvas.drawLine(extra.toFloat(), height / 2F, width.toFloat() - extra, height / 2F, paint)

        if (percentage == 0f) {
            // With round caps, a zero-length fill would still paint a dot, so nothing is drawn at
            // zero.
            return
        }
        paint.color = resources.getColor(R.color.common_color_00CDA2)
        // For example, a width of 200 and a percentage of 0.5 end the fill at 8 + 184 × 0.5 = 100.
        canvas.drawLine(extra.toFloat(), height / 2F, extra.toFloat() + (width.toFloat() - extra * 2) * percentage, height / 2F, paint)

    }

    fun setPercentage(current: Float, max: Float) {
        if (max == 0f) {
            // A zero max gives a full bar. Ratios above 1, such as 30 of 20, are capped at 1.
            percentage = 1f
        } else {
            percentage = current / max
            if (percentage > 1) {
                percentage = 1f
            }
        }
        invalidate()
    }

}
