/*
 * Draws a heart-rate chart in one view: a chart area above a time strip, time labels 0 to 24 along
 * the bottom, heart-rate labels from 20 to 200 with dashed grid lines, and, once setData supplies
 * samples, the average as large text, a solid line at the average and a smoothed curve through the
 * samples. onLayout caches the size that every draw step reads. All steps share one Paint, and
 * each step sets its colour, size and typeface before use. measurePath builds the curve, and
 * drawHeartRateCurve cuts it to the drawScale fraction of its length.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HeartRateChart extends View {
    /**
     * Fraction of the curve's length that is drawn, counted from its start; at 1 the whole curve
     * is drawn.
     */
    private float                   drawScale          = 1;
    /**
     * measurePath multiplies the neighbour differences by this factor when it places the Bezier
     * control points.
     */
    private float                   lineSmoothness     = 0.2f; // 线条的平滑度，0即为直线
    /**
     * Samples by slot index; a zero entry is left out of the curve, and index i is placed at i/48
     * of the plot width.
     */
    private List<Integer>           mHeartRateValue;
    private Paint                   mPaint;
    /**
     * Cached in onLayout, and the draw methods read only these cached sizes, so both stay 0 until
     * the first layout.
     */
    private int                     mWidth;
    private int                     mHeight;
    // 图表距离上下左右的距离
    private int                     mLeftPadding       = ViewUtils.dip2px(MyApplication.getContext(),
            42);
    private int                     mRightPadding      = ViewUtils.dip2px(MyApplication.getContext(),
            20);
    /**
     * Height of the bottom strip that holds the time labels; the chart background ends just above
     * it.
     */
    private int                     mTimeIndicatorHeight   = ViewUtils.dip2px(MyApplication
            .getContext(), 20);
    private int                     mTimeIndicatorTextSize = ViewUtils.dip2px(MyApplication
            .getContext(), 14);
    /**
     * Integer.MAX_VALUE read as an ARGB colour is 0x7FFFFFFF, white at about half opacity; the
     * heart-rate labels and the dashed grid lines use it.
     */
    private int                     mHeartRateIndicatorTextColor = Integer.MAX_VALUE;
    private int                     mHeartRateIndicatorTextSize = ViewUtils.dip2px(MyApplication
            .getContext(), 14);
    /**
     * Together with the bottom padding this bounds the vertical scale: the 200 label sits at the
     * top padding and the 20 label at the bottom padding above the time strip.
     */
    private int                     mHeartRateIndicatorTopPadding = ViewUtils.dip2px
            (MyApplication.getContext(), 18);
    private int                     mHeartRateIndicatorBottomPadding = ViewUtils.dip2px
            (MyApplication.getContext(), 28);
    private int                     mAvgHeartRateTextTop = ViewUtils.dip2px(MyApplication.getContext
            (), 26);
    private int                     mAvgHeartRate;
    private int                     mAvgHeartRateLineColor = Integer.MAX_VALUE;
    /**
     * White with alpha 0xCC.
     */
    private int                     mHeartRateCurveColor = 0xccffffff;

    public HeartRateChart(Context context) {
        this(context, null);
    }

    public HeartRateChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartRateChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getWidth();
        mHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawIndicator(canvas);
        drawHeartRateChart(canvas);
        // Axes and background are drawn even with no data; the average text, average line and
        // curve need a non-empty list, and drawHeartRateCurve reads the list without its own null
        // check.
        if (mHeartRateValue != null && mHeartRateValue.size() != 0) {
            drawAvgHeartRateText(canvas);
            drawAvgHeartRateLine(canvas);
            drawHeartRateCurve(canvas);
        }

    }

    private void drawBackground(Canvas canvas) {
        // 画图表区域
        mPaint.setColor(getResources().getColor(R.color.heart_rate_bg));
        canvas.drawRect(0,
                0,
                mWidth,
                mHeight - mTimeIndicatorHeight,
                mPaint);

        // 画时间指示区域
        mPaint.setColor(getResources().getColor(R.color.window_background));
        canvas.drawRect(0,
                mHeight - mTimeIndicatorHeight,
                mWidth,
                mHeight,
                mPaint);
    }

    private void drawIndicator(Canvas canvas) {
        int indicatorLeft = mLeftPadding;
        float indicatorSpace = (float) (mWidth - indicatorLeft - mRightPadding) / 6;
        mPaint.setColor(getResources().getColor(R.color.light_gray));
        mPaint.setTextSize(mTimeIndicatorTextSize);
        // getFontOffset moves the baseline so the text is vertically centred in the time strip;
        // mTimeIndicatorHeight / 2 is integer division.
        float y = mHeight - mTimeIndicatorHeight / 2 + getFontOffset(mPaint);
        // Seven labels 0, 4, ..., 24 are spaced evenly, so with a 600 px plot width they sit 100
        // px apart, from the left padding to the right padding edge.
        for (int i = 0; i < 7; i++) {
            int time = i * 4;
            float x = indicatorLeft + i * indicatorSpace;
            canvas.drawText(String.valueOf(time), x, y, mPaint);
        }
    }

    private void drawHeartRateChart(Canvas canvas) {
        int topY = mHeartRateIndicatorTopPadding;
        int bottomY = mHeight - mTimeIndicatorHeight - mHeartRateIndicatorBottomPadding;
        // Six gaps between seven grid lines, each worth 30 units, which matches the 180-unit span
        // the average line and the curve use.
        float indicatorSpace = (float) (bottomY - topY) / 6;
        float x = (float) mLeftPadding / 2;
        mPaint.setColor(mHeartRateIndicatorTextColor);
        mPaint.setTextSize(mHeartRateIndicatorTextSize);
        int temp = getFontOffset(mPaint);
        // A separate stroke paint keeps the dash effect out of the shared mPaint.
        Paint dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(mHeartRateIndicatorTextColor);
        dashPaint.setStrokeWidth(3);
        // 12 px dashes with 18 px gaps.
        PathEffect effects = new DashPathEffect(new float[]{12f, 18f}, 0);
        dashPaint.setPathEffect(effects);
        for (int i = 0; i < 7; i++) {
            // Labels run 20, 50, ..., 200 from bottom to top; they are centred on x = mLeftPadding
            // / 2 because init sets CENTER alignment.
            int heartRate = i * 30 + 20;
            float y = bottomY - i * indicatorSpace;
            canvas.drawText(String.valueOf(heartRate), x, temp + y, mPaint);
            Path path = new Path();
            path.moveTo(mLeftPadding, y);
            path.lineTo(mWidth - mRightPadding, y);
            canvas.drawPath(path, dashPaint);
        }
    }

    private void drawAvgHeartRateText(Canvas canvas) {
        float x = (float) mWidth / 2;
        int y = mHeartRateIndicatorTopPadding + mAvgHeartRateTextTop;
        mPaint.setTextSize(ViewUtils.dip2px(MyApplication.getContext(), 40));
        mPaint.setColor(Color.WHITE);
        // The custom typeface applies only to the number; it is reset to DEFAULT below because the
        // other draw steps share mPaint.
        mPaint.setTypeface(getTypeface());
        Rect rect = new Rect();
        String hr = String.valueOf(mAvgHeartRate);
        // The number's bounds give its height, which pushes the caption line down below it.
        mPaint.getTextBounds(hr, 0, hr.length(), rect);
        canvas.drawText(hr, x, getFontOffset(mPaint) + y, mPaint);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setTextSize(ViewUtils.dip2px(MyApplication.getContext(), 16));
        canvas.drawText("今日平均心率", x, getFontOffset(mPaint) + y + rect.height(), mPaint);

    }

    private void drawAvgHeartRateLine(Canvas canvas) {
        // An average of 0 counts as no average, so no line is drawn, although drawAvgHeartRateText
        // still shows 0.
        if (mAvgHeartRate == 0) {
            return;
        }

        int y = mHeight - mTimeIndicatorHeight - mHeartRateIndicatorBottomPadding;
        // Pixels per unit over the 20..200 range; for example, with 360 px between the paddings
        // pxPer is 2, so an average of 110 lies (110 - 20) * 2 = 180 px above the bottom line,
        // halfway up.
        float pxPer = (float) (y - mHeartRateIndicatorTopPadding) / 180;
        mPaint.setColor(mAvgHeartRateLineColor);
        mPaint.setStrokeWidth(ViewUtils.dip2px(MyApplication.getContext(), 3));
        canvas.drawLine(mLeftPadding,
                y - (mAvgHeartRate - 20) * pxPer,
                mWidth - mRightPadding,
                y - (mAvgHeartRate - 20) * pxPer,
                mPaint);
    }

    private void drawHeartRateCurve(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(mHeartRateCurveColor);
        paint.setStrokeWidth(ViewUtils.dip2px(MyApplication.getContext(), 4));

        int x = mLeftPadding;
        // The plot width is split into 48 steps, so index 0 lands on the left padding and index 48
        // on the right padding edge; higher indices fall past that edge.
        float pxPer = (float) (mWidth - mLeftPadding - mRightPadding) / 48;

        int y = mHeight - mTimeIndicatorHeight - mHeartRateIndicatorBottomPadding;
        float pxPerY = (float) (y - mHeartRateIndicatorTopPadding) / 180;

        List<Point> pointList = new ArrayList<>();
        for (int i = 0; i < mHeartRateValue.size(); i++) {
            int hr = mHeartRateValue.get(i);
            // Zero samples are skipped rather than drawn at the bottom, so the curve joins the
            // nearest non-zero neighbours across the gap.
            if (hr != 0) {
                // Coordinates are truncated to whole pixels because Point holds ints.
                int xx = (int) (x + i * pxPer);
                int yy = (int) (y - (hr - 20) * pxPerY);
                pointList.add(new Point(xx, yy));
            }
        }

        PathMeasure pathMeasure = measurePath(pointList);
        Path dst = new Path();
        float stop = pathMeasure.getLength() * drawScale;
        // getSegment returns false for a zero-length path, for example with fewer than two
        // non-zero samples, and then nothing is drawn.
        boolean hasSegment = pathMeasure.getSegment(0, stop, dst, true);
        if (hasSegment) {
            canvas.drawPath(dst, paint);
        }
    }

    private int getFontOffset(Paint p) {
        if (p != null) {
            Paint.FontMetrics fm = p.getFontMetrics();
            // The negated half of top plus bottom is the distance from a vertical centre to the
            // baseline; for example, top -40 and bottom 10 give 20 - 5 = 15, so text drawn at y +
            // 15 is centred on y.
            return (int) (-(fm.top / 2f) - (fm.bottom / 2f));
        }
        return 0;
    }

    private Typeface getTypeface() {
        // Loads the font from assets on every call, which means once for each frame that shows the
        // average.
        return Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Montserrat-Bold.otf");
    }

    public void setData(int avgHeartRate, List<Integer> list) {
        mAvgHeartRate = avgHeartRate;
        // The caller's list itself is kept, not copied, so later changes to it appear on the next
        // redraw.
        mHeartRateValue = list;
        invalidate();
    }

    /**
     * Builds one path of cubic Bezier segments through the points in order and wraps it in a
     * PathMeasure so the caller can cut it by length. For each segment, the first control point
     * leaves the previous point in the direction from the point before it to the current point.
     * The second control point approaches the current point in the direction from the previous
     * point to the next one. lineSmoothness scales both offsets.
     */
    private PathMeasure measurePath(List<Point> values) {
        Path mPath = new Path();
        float prePreviousPointX = Float.NaN;
        float prePreviousPointY = Float.NaN;
        float previousPointX = Float.NaN;
        float previousPointY = Float.NaN;
        float currentPointX = Float.NaN;
        float currentPointY = Float.NaN;
        float nextPointX;
        float nextPointY;

        int lineSize = values.size();

        // At index 0 the NaN checks fill the missing neighbours with the point itself; after that,
        // the shift at the end of the loop supplies all three values.
        for (int valueIndex = 0; valueIndex < lineSize; ++valueIndex) {
            if (Float.isNaN(currentPointX)) {
                Point point = values.get(valueIndex);
                currentPointX = point.x;
                currentPointY = point.y;
            }

            if (Float.isNaN(previousPointX)) {
                if (valueIndex > 0) {
                    Point point = values.get(valueIndex - 1);
                    previousPointX = point.x;
                    previousPointY = point.y;
                } else {
                    // There is no previous point, only right offset
                    previousPointX = currentPointX;
                    previousPointY = currentPointY;
                }
            }

            if (Float.isNaN(prePreviousPointX)) {
                if (valueIndex > 1) {
                    Point point = values.get(valueIndex - 2);
                    prePreviousPointX = point.x;
                    prePreviousPointY = point.y;
                } else {
                    // There is no previous previous point, only right offset
                    prePreviousPointX = previousPointX;
                    prePreviousPointY = previousPointY;
                }
            }

            // The last point has no successor, so it serves as its own next point.
            if (valueIndex < lineSize - 1) {
                Point point = values.get(valueIndex + 1);
                nextPointX = point.x;
                nextPointY = point.y;
            } else {
                // There is no next point, only left offset
                nextPointX = currentPointX;
                nextPointY = currentPointY;
            }

            if (valueIndex == 0) {
                mPath.moveTo(currentPointX, currentPointY);
            } else {
                // Calculate control points between previous and current point
                float firstDiffX = currentPointX - prePreviousPointX;
                float firstDiffY = currentPointY - prePreviousPointY;
                float secondDiffX = nextPointX - previousPointX;
                float secondDiffY = nextPointY - previousPointY;
                float firstControlPointX = previousPointX + lineSmoothness * firstDiffX;
                float firstControlPointY = previousPointY + lineSmoothness * firstDiffY;
                float secondControlPointX = currentPointX - lineSmoothness * secondDiffX;
                float secondControlPointY = currentPointY - lineSmoothness * secondDiffY;
                mPath.cubicTo(firstControlPointX, firstControlPointY, secondControlPointX, secondControlPointY,
                        currentPointX, currentPointY);
            }

            // Slide the window forward one point; the next point becomes the current one for the
            // next pass.
            prePreviousPointX = previousPointX;
            prePreviousPointY = previousPointY;
            previousPointX = currentPointX;
            previousPointY = currentPointY;
            currentPointX = nextPointX;
            currentPointY = nextPointY;
        }


        // forceClosed is false, so the measured length covers only the open curve.
        return new PathMeasure(mPath, false);
    }
}
