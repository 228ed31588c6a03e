/*
 * Draws a round countdown badge: the remaining time in whole minutes in the centre, a stroked
 * circle, and a translucent wedge over the part of the time still left. Both values start from the
 * sleep-music countdown stored in SleepPreference and are replaced through
 * setRemainingAndTotalTime, which forces a redraw. onSizeChanged supplies the width and height
 * that all drawing is laid out against.
 */
package com.veldatia.one.widgets.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.one.MyApplication;
import com.veldatia.one.datalayer.database.SleepPreference;
import com.belnofen.common_library.utils.ViewUtils;

public class CountDownViewV2 extends View {


    private Paint mPaint;

    private int mWidth;

    private int mHeight;

    private int mTextSize = ViewUtils.dip2px(MyApplication.getContext(), 10);

    private int mBorderWidth = ViewUtils.dip2px(MyApplication.getContext(), 1);

    /**
     * Read once when the view is created; later changes come only from setRemainingAndTotalTime.
     */
    private long mTotalSecond = SleepPreference.getInstance().getSleepMusicCountdownTime();

    private long mRemainingSecond = SleepPreference.getInstance().getSleepMusicCountdownTime();

    private RectF rectF;

    public CountDownViewV2(Context context) {
        this(context, null);
    }

    public CountDownViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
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
        // A total of 0 draws nothing at all, which also keeps the wedge's division by mTotalSecond
        // from running with a zero divisor.
        if (mTotalSecond == 0) {
            return;
        }
        //画文字
        mPaint.setStyle(Paint.Style.FILL);
        String hexColor = "#746ABA";
        int parseColor = Color.parseColor(hexColor);
        mPaint.setColor(parseColor);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Centres the text vertically: top is negative and bottom positive, so subtracting half of
        // each shifts the baseline so the glyph box sits around mHeight / 2.
        int baseLineY = (int) (mHeight / 2 - top / 2 - bottom / 2);
        // TODO: 只显示分,不显示小时.
        // TODO: 对于60多分的类似1:30的不进行处理.
        String time = String.valueOf((int) Math.ceil(mRemainingSecond / 60f));
        // The minute label rounds up: 61 seconds shows 2, 60 shows 1, and 0 shows 0.
        canvas.drawText(time, mWidth / 2,
                baseLineY, mPaint);

        //画圆
        mPaint.setStyle(Paint.Style.STROKE);
        hexColor = "#746ABA";
        parseColor = Color.parseColor(hexColor);
        mPaint.setColor(parseColor);
        mPaint.setStrokeWidth(mBorderWidth);
        // The radius comes from the width alone and is inset by the stroke width, so a square view
        // is assumed for a centred circle.
        canvas.drawCircle(mWidth / 2,
                mHeight / 2, mWidth / 2 - mBorderWidth, mPaint);

        //画扇形
        if (mRemainingSecond != 0 && mRemainingSecond != mTotalSecond) {
            // The wedge is drawn only when some, but not all, of the time has passed; at the start
            // and at zero only the circle and the number show.
            mPaint.setStyle(Paint.Style.FILL);
            hexColor = "#33A8ACBC";
            parseColor = Color.parseColor(hexColor);
            mPaint.setColor(parseColor);

            // Elapsed share in degrees, e.g. total 600 with 450 left gives 150 / 600 * 360 = 90.
            float v = (mTotalSecond - mRemainingSecond) / (float) mTotalSecond * 360;
            int startAngle = (int) (v - 90);
            // The same RectF is reused on each draw, with only its bounds refreshed from the
            // current size.
            if (rectF == null) {
                rectF = new RectF(mBorderWidth, mBorderWidth, mWidth - mBorderWidth, mHeight - mBorderWidth);
            } else {
                rectF.left = mBorderWidth;
                rectF.top = mBorderWidth;
                rectF.right = mWidth - mBorderWidth;
                rectF.bottom = mHeight - mBorderWidth;
            }
            // The sweep of 270 - startAngle equals 360 - v, so the wedge runs clockwise from the
            // elapsed angle back to 12 o'clock. With v = 90 it starts at 0 (3 o'clock) and sweeps
            // 270 degrees, covering the three quarters still remaining.
            canvas.drawArc(rectF,
                    startAngle, 270 - startAngle, true, mPaint);
        }
    }


    /**
     * Both values must use the same unit, which onDraw treats as seconds. The minute label in
     * onDraw rounds up.
     */
    public void setRemainingAndTotalTime(long remainingTime, long totalTime) {
        mRemainingSecond = remainingTime;
        mTotalSecond = totalTime;
        invalidate();
    }
}
