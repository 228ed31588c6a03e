/*
 * Draws a circular sleep-music countdown: the time left in whole minutes in the center, a thin
 * outer ring, and a filled wedge for the part still remaining. Both times start from
 * SleepPreference's stored countdown and are replaced through setRemainingAndTotalTime, which
 * triggers a redraw.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.one.MyApplication;
import com.veldatia.one.datalayer.database.SleepPreference;
import com.belnofen.common_library.utils.ViewUtils;

/**
 * 说明：显示哄睡倒计时的圆形倒计时view
 */

public class CountDownView extends View {
    private Paint mPaint;
    private int mTextSize = ViewUtils.dip2px(MyApplication.getContext(), 10);
    private int mBorderWidth = ViewUtils.dip2px(MyApplication.getContext(), 1);
    private int mWidth;
    private int mHeight;

    /**
     * Values are seconds, since onDraw divides by 60 to show minutes.
     */
    private long mTotalSecond = SleepPreference.getInstance().getSleepMusicCountdownTime();
    private long mRemainingSecond = SleepPreference.getInstance().getSleepMusicCountdownTime();

    private RectF rectF;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero total draws nothing, which also avoids dividing by zero in the wedge angle.
        if (mTotalSecond == 0) {
            return;
        }
        /**文字的描画*/
        {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xB2FFFFFF);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float top = fm.top;
            float bottom = fm.bottom;

            // Centers the text vertically: top is negative and bottom positive, so subtracting
            // their mean from half the height puts the glyph box's middle at the center.
            int baseline = (int) (mHeight / 2 - top / 2 - bottom / 2);// 基线中间点的y轴计算公式
            // Minutes are rounded up: 61 seconds shows 2, and 60 shows 1.
            canvas.drawText(String.valueOf((int) Math.ceil(mRemainingSecond / 60f)), mWidth / 2,
                    baseline, mPaint);
        }

        /**圆环的描画*/
        {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0x7FFFFFFF);
            mPaint.setStrokeWidth(mBorderWidth);
            // The radius uses only the width, inset by the stroke width.
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - mBorderWidth, mPaint);
        }


        /**圆弧部分描画*/
        {
            // No wedge is drawn when nothing remains or when no time has passed yet.
            if (mRemainingSecond != 0 && mRemainingSecond != mTotalSecond) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(0x33FFFFFF);
                // The wedge starts at the elapsed share of the circle, measured from 12 o'clock,
                // and sweeps clockwise back to 12 o'clock: a total of 600 and 450 remaining give a
                // start of 0 and a sweep of 270.
                int startAngle = (int) ((float) (mTotalSecond - mRemainingSecond) / mTotalSecond
                        * 360 - 90);
                int sweepAngle = 360 - startAngle - 90;
                // The rectangle is reused between draws instead of being allocated on every frame.
                if (rectF == null) {
                    rectF = new RectF(mBorderWidth, mBorderWidth, mWidth - mBorderWidth, mHeight - mBorderWidth);
                } else {
                    rectF.left = mBorderWidth;
                    rectF.top = mBorderWidth;
                    rectF.right = mWidth - mBorderWidth;
                    rectF.bottom = mHeight - mBorderWidth;
                }
                canvas.drawArc(rectF, startAngle, sweepAngle, true, mPaint);
            }

        }
    }


    /**
     * @param remainingTime 剩余时间
     * @param totalTime     比如10分钟的预约时间，那么totalTime代表参与计算的10分钟
     */
    public void setRemainingAndTotalTime(long remainingTime, long totalTime) {
        mRemainingSecond = remainingTime;
        mTotalSecond = totalTime;
        invalidate();
    }
}
