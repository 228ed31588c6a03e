/*
 * Changes how danmaku items are drawn: measurement and text rendering stay with the spanned base
 * class, while each item gets a rounded, translucent backdrop and no text stroke.
 */
package com.veldatia.one.app.home.ui.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer

class BackgroundCacheStuffer : SpannedCacheStuffer() {

    override fun measure(danmaku: BaseDanmaku, paint: TextPaint, fromWorkerThread: Boolean) {
        super.measure(danmaku, paint, fromWorkerThread)
    }

    private val paint = Paint()

    /**
     * The rectangle starts 12px below top and stops 2px short of the item's paint width and
     * height, with 50px corner radii; the shared paint is reconfigured on every call.
     */
    override fun drawBackground(danmaku: BaseDanmaku, canvas: Canvas, left: Float, top: Float) {
        paint.color = Color.parseColor("#CC373D52")
        paint.isAntiAlias = true

        canvas.drawRoundRect(RectF(left, top+12, left + danmaku.paintWidth - 2, top + danmaku.paintHeight - 2), 50f, 50f, paint);
    }

    override fun drawStroke(danmaku: BaseDanmaku, lineText: String, canvas: Canvas, left: Float, top: Float, paint: Paint) {
        // no stroke is drawn around the text
    }
}
