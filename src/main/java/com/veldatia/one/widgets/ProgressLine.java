/*
 * Draws a horizontal progress bar inside the padding: a rounded track across the full width, then
 * a rounded fill whose width is the clamped percent of it. setPercent and setProgressColor only
 * store and invalidate; all geometry is worked out in onDraw from the current size.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat bar with rounded ends: a light track and, over it, the share given by setPercent
 * (0 to 1; more than 1 draws a full bar, less than 0 an empty one) in the progress colour.
 */
public class ProgressLine extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for both rectangles so drawing allocates nothing.
     */
    private final RectF rect = new RectF();
    /**
     * Kept as given; only drawnPercent clamps it.
     */
    private float percent;

    public ProgressLine(Context context) {
        this(context, null);
    }

    public ProgressLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setColor(Color.parseColor("#4CD964"));
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /** The drawn share of the width: percent held to 0..1. */
    float drawnPercent() {
        return Math.max(0f, Math.min(1f, percent));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 4dp floor for the height, truncated, so a density of 2.625 gives 10 px.
        int minHeight = (int) (4 * getResources().getDisplayMetrics().density);
        // Width follows the parent's spec; height honours the floor unless the spec forces another
        // size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(minHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // When the padding leaves no room, neither track nor fill is drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Half the height turns both ends into semicircles.
        float radius = height / 2f;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float shown = drawnPercent();
        // A share of 0 draws no fill; otherwise a 200 px track at 0.25 gets a fill 50 px wide from
        // the left.
        if (shown > 0) {
            rect.set(left, top, left + width * shown, top + height);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
