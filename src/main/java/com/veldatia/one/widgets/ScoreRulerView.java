/*
 * Draws a 0–10 score ruler: a horizontal line split into three coloured bands (0–6, 6–9, 9–10),
 * each labelled above, numbered tick marks below, and a filled circle on the selected score. The
 * measure pass stores the ruler length and view height in fields that onDraw and onTouchEvent both
 * use, so those fields hold nothing useful until onMeasure has run. A tap near the line's vertical
 * centre is rounded to the nearest tick and clamped to 0–10. It is then reported to the
 * SelectScoreListener and the view is redrawn.
 */
package com.veldatia.one.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ScoreRulerView extends View {

    private Paint bgPaint;
    private int   width;
    private int   height;

    /**
     * Band labels sit this far above the middle line; topTextMargin places the number baselines
     * below it.
     */
    private int bottomTextMargin;
    private int topTextMargin;

    private PaintFlagsDrawFilter pfdf;

    /**
     * 推荐程度
     */
    private static final int NOT_RECOMMENDED = 6; //不推荐
    /**
     * Band end points on the 0–10 scale; multiplied by 0.1 they give the fraction of the ruler
     * length at which each band stops.
     */
    private static final int MAY_RECOMMENDED = 9; //可能推荐
    private static final int RECOMMENDED = 10;    //推荐

    public static final String NOT_RECOMMENDED_TEXT = "不推荐";
    public static final String MAY_RECOMMENDED_TEXT = "可能推荐";
    public static final String RECOMMENDED_TEXT     = "推荐";

    /**
     * Band colours, index 0 for the first band through index 2 for the last; also used for the
     * matching labels and ticks.
     */
    private int[] mColors        = new int[3];
    private int   mainColor      = Color.parseColor("#00CDA2");
    private int   numberColor    = Color.parseColor("#A8ACBC");//下面的数字颜色
    private Paint indicatorPaint;

    /**
     * X of score 0. It defaults to 10dp and is replaced by the left padding when that padding is
     * positive.
     */
    private float realXPosition; // 横坐标起始值
    private int   line_width; //刻度线的宽度
    private int   radius;     //指示器的半径

    public static final String TAG = "ScoreRulerView";
    /**
     * -1 means nothing has been picked; the first draw turns it into 0.
     */
    private int currentPosition = -1; //下标从0开始
    private Paint              linePaint;
    private Paint              textPaint;
    private SelectScoreListener scoreListener;

    public ScoreRulerView(Context context) {
        this(context, null);
    }

    public ScoreRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bottomTextMargin = dp2px(15);
        topTextMargin = dp2px(16);

        line_width = dp2px(1);
        radius = dp2px(6);

        mColors[0] = Color.parseColor("#DFE0E5");
        mColors[1] = Color.parseColor("#B0B6CD");
        mColors[2] = Color.parseColor("#5A6178");

        realXPosition = dp2px(10f);

        // Must run after mColors is filled, because textPaint and linePaint start with mColors[0].
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Turns on anti-aliasing and bitmap filtering for everything drawn once onDraw installs it
        // on the canvas.
        pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG);

        bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE); //背景设置为白色

        indicatorPaint = new Paint();
        indicatorPaint.setColor(mainColor);

        textPaint = new Paint();
        textPaint.setColor(mColors[0]);
        textPaint.setTextSize(dp2px(11f));

        linePaint = new Paint();
        linePaint.setStrokeWidth(line_width);
        linePaint.setColor(mColors[0]);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);

    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // In UNSPECIFIED mode the suggested minimum width is kept as the result.
        int result = getSuggestedMinimumWidth();

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:

                break;

            case MeasureSpec.AT_MOST:
                result = specSize;
                break;

            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }

        // The ruler length excludes the horizontal insets. With a 360px result, no padding and
        // 10dp = 30px, width = 360 - 60 = 300, so each score step is 30px.
        if (getPaddingLeft() > 0) {
            realXPosition = getPaddingLeft();
        }
        if (getPaddingRight() > 0) {
            width = result - (int) realXPosition - getPaddingRight();
        } else {
            width = result - (int) (realXPosition * 2);
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                // UNSPECIFIED yields zero height.
                result = 0;
                break;

            case MeasureSpec.AT_MOST:
                // wrap_content: room for the band labels above the line and the numbers below it.
                result = Math.min(dp2px(60f), specSize);
                break;

            case MeasureSpec.EXACTLY:
                result = Math.max(result, specSize);
                break;
        }
        // Cached for drawing and for the hit test in onTouchEvent.
        height = result;

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(pfdf);
        drawBg(canvas);
        drawLine(canvas);

    }

    private void drawLine(Canvas canvas) {

        // Band lengths in pixels. With width 300 they are 180, 270 - 180 = 90 and 300 - 90 - 180 =
        // 30. Each label is centred in its band by subtracting half its measured width.
        float not_recommended_width = width * NOT_RECOMMENDED * 0.1F;
        float may_recommended_width = width * MAY_RECOMMENDED * 0.1F - not_recommended_width;
        float recommended_width = width * RECOMMENDED * 0.1F - may_recommended_width - not_recommended_width;

        // Integer division of the height. Ticks rise 4dp from this line toward lineYEnd.
        float midY = height / 2;
        float lineYStart = midY;
        float lineYEnd = midY - dp2px(4);

        linePaint.setColor(mColors[0]);

        textPaint.setColor(mColors[0]);
        canvas.drawLine(realXPosition, midY, width * NOT_RECOMMENDED * 0.1F + realXPosition, midY, linePaint);
        canvas.drawText(NOT_RECOMMENDED_TEXT, width * NOT_RECOMMENDED * 0.1F / 2 - measureTextHalfWidth
                (NOT_RECOMMENDED_TEXT) + realXPosition, midY - bottomTextMargin, textPaint);

        linePaint.setColor(mColors[1]);

        textPaint.setColor(mColors[1]);
        // The second band runs from 0.6 to 0.9 of the width, and the third from 0.9 to the end.
        canvas.drawLine(width * 0.6F + realXPosition, midY, width * MAY_RECOMMENDED * 0.1F +
                realXPosition, midY, linePaint);
        canvas.drawText(MAY_RECOMMENDED_TEXT, may_recommended_width / 2 + not_recommended_width -
                measureTextHalfWidth(MAY_RECOMMENDED_TEXT) + realXPosition, midY - bottomTextMargin, textPaint);

        linePaint.setColor(mColors[2]);
        textPaint.setColor(mColors[2]);
        canvas.drawLine(width * 0.9F + realXPosition, midY, width * RECOMMENDED * 0.1F +
                realXPosition, midY, linePaint);
        canvas.drawText(RECOMMENDED_TEXT, may_recommended_width + not_recommended_width +
                recommended_width / 2 - measureTextHalfWidth(RECOMMENDED_TEXT) + realXPosition, midY -
                bottomTextMargin, textPaint);

        // Eleven ticks for scores 0 through 10, spaced width/10 apart. The selected number is
        // drawn in mainColor. Tick colour follows the band: 0–5 take the first colour, 6–8 the
        // second, 9–10 the third.
        for (int i = 0; i <= 10; i++) {
            float mX = width / 10F * i + realXPosition;
            if (currentPosition == i) {
                textPaint.setColor(mainColor);
            } else {
                textPaint.setColor(numberColor);
            }
            canvas.drawText(String.valueOf(i), mX - measureTextHalfWidth(String.valueOf(i)), midY +
                    topTextMargin, textPaint);
            if (i < NOT_RECOMMENDED) {
                linePaint.setColor(mColors[0]);
            } else if (i < MAY_RECOMMENDED) {
                linePaint.setColor(mColors[1]);
            } else {
                linePaint.setColor(mColors[2]);
            }

            canvas.drawLine(mX, lineYStart, mX, lineYEnd, linePaint);
        }

        // nothing selected yet: draw the indicator at 0
        if (currentPosition < 0) {
            currentPosition = 0;
        }

        // The circle is centred on the line at the score's tick. With width 300, realXPosition 30
        // and score 7, x = 300 * 7 * 0.1 + 30 = 240.
        canvas.drawCircle(width * currentPosition * 0.1F +
                realXPosition, (float) (height / 2), (float) radius, indicatorPaint);


    }

    /**
     * Depends on textPaint's current text size; used to centre labels and numbers on an x
     * position.
     */
    private float measureTextHalfWidth(String text) {
        return textPaint.measureText(text) / 2;
    }

    /**
     * Paints white over the full view width, down to the measured height only.
     */
    private void drawBg(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), height, bgPaint);
    }

    /**
     * Rounds to the nearest pixel: 6dp at density 2.75 gives (int)(16.5 + 0.5) = 17.
     */
    private int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled. The hit band is 10dp above and below the vertical centre.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float y = event.getY();
            Log.d(TAG, "onTouchEvent: height:" + height / 2);
            Log.d(TAG, "onTouchEvent: getY:" + y);
            if (y >= (height / 2 - dp2px(10f)) && y <= (height / 2 + dp2px(10f))) {
                float chunk = width / 10F;
                float x = event.getX() - realXPosition;
                // Nearest-tick rounding. With chunk 30, x = 44 gives 1 with remainder 14 < 15, so
                // the score is 1; x = 46 has remainder 16 and moves up to 2. A tap left of the
                // ruler truncates toward zero and ends at 0.
                int temp = (int) (x / chunk);
                if ((x - (temp * chunk)) >= (chunk / 2)) {
                    temp += 1;
                    currentPosition = temp;
                } else {
                    currentPosition = temp;
                }
                // Keeps taps beyond either end inside 0–10.
                currentPosition = Math.max(0, Math.min(RECOMMENDED, currentPosition));
                if (scoreListener != null) {
                    scoreListener.onSelectScore(currentPosition);
                }
                invalidate();
            }
        }
        // Returns the base View result rather than always consuming the event.
        return super.onTouchEvent(event);
    }

    /**
     * Receives the clamped score, from 0 to 10, after every accepted tap.
     */
    public interface SelectScoreListener {
        void onSelectScore(int score);
    }

    public void setSelectListener(SelectScoreListener scoreListener) {
        this.scoreListener = scoreListener;
    }

}
