package com.belnofen.common_library.widgets.spannable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in white, at textSize pixels, on a rounded label of the given colour.
 */
public class BHBackgroundSpan extends ReplacementSpan {

    private final int radius;
    private final int backgroundColor;
    private final int textSize;

    public BHBackgroundSpan(int radius, int backgroundColor, int textSize) {
        this.radius = radius;
        this.backgroundColor = backgroundColor;
        this.textSize = textSize;
    }

    private Paint labelPaint(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(labelPaint(paint).measureText(text, start, end)) + 2 * radius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Paint p = labelPaint(paint);
        float width = p.measureText(text, start, end) + 2 * radius;
        Paint.FontMetrics fm = p.getFontMetrics();
        float labelTop = y + fm.ascent;
        float labelBottom = y + fm.descent;
        p.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, labelTop, x + width, labelBottom), radius, radius, p);
        p.setColor(Color.WHITE);
        canvas.drawText(text, start, end, x + radius, y, p);
    }
}
