/*
 * Renders a ring into a new square bitmap on each draw(): a full grey circle as the track, then an
 * arc in the given colour that starts at the top and runs clockwise.
 */
package com.veldatia.one.widgets.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

/**
 * Draws the diet widget's calorie ring: a light track and an arc for progress (0 to 1).
 */
class WidgetDietProgressUtils(context: Context, private val progress: Float) {

    /**
     * 64 dp square with a 6 dp stroke, for example 192 and 18 pixels at density 3.
     */
    private val size = (64 * context.resources.displayMetrics.density).toInt()
    private val stroke = 6 * context.resources.displayMetrics.density

    fun draw(color: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = stroke
            strokeCap = Paint.Cap.ROUND
        }
        // Inset by half the stroke, so the stroke, which is centred on the oval, stays inside the
        // bitmap.
        val oval = RectF(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2)
        paint.color = Color.parseColor("#F0F1F5")
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = color
        // -90 degrees is 12 o'clock; progress 0.25 sweeps 90 degrees, and values outside 0 to 1
        // are clamped, so 1.5 draws the full ring.
        canvas.drawArc(oval, -90f, 360f * progress.coerceIn(0f, 1f), false, paint)
        return bitmap
    }
}
