/*
 * Fills a rounded rectangle with the bitmap through a BitmapShader, so the corners outside the
 * curve stay transparent. Alpha and colour filter go to that one paint, and the intrinsic size is
 * the bitmap's size.
 */
package com.veldatia.one.widgets.widget

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * The bitmap with its corners rounded by radius pixels.
 */
class RoundImageDrawable(private val bitmap: Bitmap, private val radius: Float) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }

    override fun draw(canvas: Canvas) {
        // The rectangle spans the bitmap's own pixel size from the canvas origin, so the image is
        // drawn at 1:1 with no scaling to the drawable's bounds.
        canvas.drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), radius, radius, paint)
    }

    override fun getIntrinsicWidth(): Int = bitmap.width

    override fun getIntrinsicHeight(): Int = bitmap.height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Translucent, because the rounded corners leave some pixels uncovered.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
