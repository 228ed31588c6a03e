/*
 * Draws a horizontal bar split left to right into three colored bands sized from fractions of the
 * view width. setProgress stores the awake and light fractions and invalidates, and onDraw then
 * paints from those fields. The deep band gets no stored fraction and fills whatever width is left
 * after the other two.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.one.R;

public class SleepRecordProgressView extends View {
    private Paint mPaint;
    /**
     * 醒时间百分比
     */
    private float mAwakePercent;
    /**
     * 浅睡时间百分比
     */
    private float mLightPercent;

    /**
     * Read once at construction from color resources and reused on every draw.
     */
    private int mAwakeColor;
    private int mLightColor;
    private int mDeepColor;

    public SleepRecordProgressView(Context context) {
        this(context, null);
    }

    public SleepRecordProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepRecordProgressView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mAwakeColor = getResources().getColor(R.color.sleep_record_awake);
        mLightColor = getResources().getColor(R.color.sleep_record_light);
        mDeepColor = getResources().getColor(R.color.sleep_record_deep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        // draw awake rect
        mPaint.setColor(mAwakeColor);
        // Fractions scale the current width, so 0.25 on a 400 px view gives an awake band from 0
        // to 100.
        canvas.drawRect(0, 0, width * mAwakePercent, height, mPaint);
        // draw light rect
        mPaint.setColor(mLightColor);
        canvas.drawRect(width * mAwakePercent, 0, width * (mAwakePercent + mLightPercent), height,
                mPaint);
        // draw deep rect (fills the remaining width)
        mPaint.setColor(mDeepColor);
        // With awake 0.25 and light 0.5 on 400 px, the light band spans 100 to 300 and deep spans
        // 300 to 400.
        canvas.drawRect(width * (mAwakePercent + mLightPercent), 0, width, height, mPaint);
    }

    // deepPercent is not stored; the deep rect takes whatever width is left
    public void setProgress(float awakePercent, float lightPercent, float deepPercent) {
        this.mAwakePercent = awakePercent;
        this.mLightPercent = lightPercent;
        // invalidate schedules onDraw so the new band widths appear.
        invalidate();
    }
}
