/*
 * Draws a horizontal bar: first a full-width rounded track, then a rounded fill whose length
 * follows the ratio set by setPercentage. Both lines use the view's height as stroke width and are
 * inset by extra on each side. setColor changes the two colour resources and the inset.
 */
package com.veldatia.one.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.veldatia.one.R

class NutritionRatioView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var percentage = 0.0f
    private var extra = 8
    private val paint = Paint()
    /**
     * -1 selects the default colour resource. Any other value is passed to ContextCompat.getColor
     * as a colour resource id, here and in progressColor.
     */
    private var bgColor = -1
    private var progressColor = -1
    fun getPaint(): Paint {
        return paint
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.strokeCap = Paint.Cap.ROUND
        paint.isAntiAlias = true
        if (bgColor == -1) {
            paint.color = ContextCompat.getColor(context,
                    R.color.color_F5F6FA)
        } else {
            paint.color = ContextCompat.getColor(context, bgColor)
        }
        // Round caps reach half the stroke width past each end, so the caps stay inside the view
        // only when extra is about height / 2 or more.
        paint.strokeWidth = height.toFloat()
        canvas.drawLine(extra.toFloat(), height / 2f, (width - extra)
                .toFloat(), height / 2f, paint)
        // A zero ratio shows only the track.
        if (percentage == 0f) {
            return
        }
        if (progressColor == -1) {
            paint.color = ContextCompat.getColor(context,
                    R.color.color_A8ACBC)
        } else {
            paint.color = ContextCompat.getColor(context, progressColor)
        }
        // The fill spans the same inset track as the background. For example, width 200, extra 15
        // and ratio 0.5 end the fill at 170 * 0.5 + 15 = 100.
        canvas.drawLine(extra.toFloat(), height / 2f, (width - extra * 2) * percentage + extra, height / 2f, paint)
    }

    fun setColor(bgColor: Int, progressColor: Int, radius: Int = 15) {
        this.bgColor = bgColor
        this.progressColor = progressColor
        this.extra = radius
    }

    /**
     * Stores current / max, capped at 1, and treats max 0 as full. For example, 30 of 40 gives
     * 0.75.
     */
    fun setPercentage(current: Float, max: Int) {
        if (max == 0) {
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
