/*
 * Draws CircleProgressView's ring first, then writes latestWeight centred over it with textPaint.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The weight goal ring with the latest weight written in its middle.
 */
public class WeightProgressView extends CircleProgressView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null, since setLatestWeight turns null into an empty string.
     */
    private String latestWeight = "";

    public WeightProgressView(Context context) {
        this(context, null);
    }

    public WeightProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#373D52"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * getResources().getDisplayMetrics().density);
    }

    public void setLatestWeight(String latestWeight) {
        this.latestWeight = latestWeight == null ? "" : latestWeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so taking half of ascent plus descent off the middle lowers the
        // baseline to centre the glyphs; ascent -22 and descent 6 put it 8 px below the middle.
        canvas.drawText(latestWeight, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
