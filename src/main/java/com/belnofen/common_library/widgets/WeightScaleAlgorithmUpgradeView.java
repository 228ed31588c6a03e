/*
 * Draws a circular progress ring centred in the view. setProgress stores a value and invalidates,
 * and onDraw paints a faint full ring with a solid arc over it, sized to that value. Radius and
 * stroke width are fixed in dp and do not follow the view's size.
 */
package com.belnofen.common_library.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.belnofen.common_library.utils.ViewUtils;

public class WeightScaleAlgorithmUpgradeView extends View {

    /**
     * Field initializers run after the super constructor returns, so getContext() already holds a
     * value here.
     */
    private int mRadius = ViewUtils.dip2px(getContext(), 90);
    private int mStrokeWidth = ViewUtils.dip2px(getContext(), 4);
    private float progress = 0f;
    private RectF mRectF;
    private Paint mPaint;

    public WeightScaleAlgorithmUpgradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRectF = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public WeightScaleAlgorithmUpgradeView(Context context) {
        this(context, null);
    }

    public WeightScaleAlgorithmUpgradeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height are halved as ints before widening, so an odd width of 301 gives a
        // centre of 150.0.
        float x = getWidth() / 2;
        float y = getHeight() / 2;
        mPaint.setColor(Color.parseColor("#21a6f6"));
        // This alpha of 50 out of 255 makes the full 360-degree background track faint. The next
        // arc resets alpha to 255.
        mPaint.setAlpha(50);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);

        mRectF.set(x - mRadius, y - mRadius, x + mRadius, y + mRadius);
        canvas.drawArc(mRectF, 0, 360, false, mPaint);

        mPaint.setAlpha(255);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
        mRectF.set(x - mRadius, y - mRadius, x + mRadius, y + mRadius);
        // The arc starts at -90 degrees, which is 12 o'clock, and sweeps clockwise by 3.6 ×
        // progress. Progress 25 gives 90 degrees and 100 gives a full circle. Values above 100
        // sweep past 360.
        canvas.drawArc(mRectF, -90, 3.6f * progress, false, mPaint);
    }
}
