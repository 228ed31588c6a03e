/*
 * Draws a 24-hour sleep dial: a faint full ring, a gradient arc over the sleep span, hour ticks
 * with labels, a dot at the top, and two icons at the span's ends. setTime or setSleepTime turns a
 * start time into startAngle on a dial where 6:00 lies at 0 degrees (three o'clock) and 0:00 at
 * 270. They then turn the length into a 0-1 progress, rebuild the gradient and path, and call
 * start() to animate the arc and the end icon. onSizeChanged must run before drawing, since it
 * sets the sizes, paints and rectF that onDraw reads.
 */
package com.belnofen.sleep_library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.veldatia.core.util.DateFormatUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.sleep_library.R;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

public class SleepProgressView extends View {

    private RectF rectF;
    private int startAngle = 0;  //弧形开始角度
    private int sweepAngle = 360;  //最大进度
    private int minWidthOrHeight; //view的宽高的最小值
    private float radius = 0;//半径
    /**
     * These hold the current centres of the start and end icons; while one is still (0,0), that
     * icon is drawn at startAngle.
     */
    private float[] pathPoint_1 = new float[2];
    private float[] pathPoint_2 = new float[2];

    /**
     * The fraction of a full day the arc covers, set through setProgress.
     */
    private float progress = 0;//进度百分比
    /**
     * The animation fraction from start(), rising from 0 to at most 0.99, which scales progress
     * while the arc grows.
     */
    private float percent = 0;

    private int duration = 1500;
    private int index = 8;
    private Paint paintProgress = new Paint();
    private Paint textPaint;
    private Paint paintBackground;
    private Paint scalePaint;
    private Paint linePaint;
    private Paint bitmapPaint;
    private int strokeWidth;

    private int bitmapWidth;

    private Bitmap bitmap;
    private Bitmap targetBitmap;

    private PathMeasure pathMeasure;

    public SleepProgressView(Context context) {
        this(context, null);
    }

    public SleepProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = ViewUtils.dip2px(context, 10);
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_sleep_progress)).getBitmap();
        targetBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_getup_progress)).getBitmap();

        // Preview values so the layout editor shows a partly filled dial.
        if (isInEditMode()) {
            startAngle = 270;
            progress = 0.3f;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        minWidthOrHeight = Math.min(w, h);
        bitmapWidth = bitmap.getWidth();
        // The arc radius leaves half an icon width of room, so icons centred on the arc stay
        // inside the view.
        radius = minWidthOrHeight / 2 - bitmapWidth / 2;
        initProgressPaint();
        // A shader exists only after setTime or setSleepTime; rebuilding it here recentres the
        // gradient for the new size.
        if (paintProgress.getShader() != null) {
            setGradient();
        }
        initPathPaint();
        initPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paintProgress == null) {
            paintProgress = new Paint();
            initProgressPaint();
        }
        if (paintBackground == null || scalePaint == null || bitmapPaint == null || linePaint == null || textPaint == null) {
            initPathPaint();
        }
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paintBackground);
        // The sweep grows with the animation: progress 0.333 and percent 0.5 give 360*0.333*0.5,
        // about 60 degrees.
        canvas.drawArc(rectF, startAngle, sweepAngle * progress * percent, false, paintProgress);
        drawZeroCircle(canvas);
        drawTimeScale(canvas);
        drawBitmap(canvas);
    }

    /**
     * 绘制图标
     *
     * @param canvas
     */
    private void drawBitmap(Canvas canvas) {
        // (0,0) means start() has not produced a frame yet, so the icon falls back to the arc's
        // starting point.
        if (pathPoint_1[0] == 0 && pathPoint_1[1] == 0) {
            float[] arcPosition = getArcPosition(startAngle, radius);
            canvas.drawBitmap(bitmap, arcPosition[0] - bitmapWidth / 2f, arcPosition[1] - bitmapWidth / 2f, bitmapPaint);
        } else {
            canvas.drawBitmap(bitmap, pathPoint_1[0] - bitmapWidth / 2f, pathPoint_1[1] - bitmapWidth / 2f, bitmapPaint);
        }
        if (pathPoint_2[0] == 0 && pathPoint_2[1] == 0) {
            float[] arcPosition = getArcPosition(startAngle, radius);
            canvas.drawBitmap(targetBitmap, arcPosition[0] - bitmapWidth / 2f, arcPosition[1] - bitmapWidth / 2f, bitmapPaint);
        } else {
            canvas.drawBitmap(targetBitmap, pathPoint_2[0] - bitmapWidth / 2f, pathPoint_2[1] - bitmapWidth / 2f, bitmapPaint);
        }
    }

    /**
     * 绘制表盘的刻度
     *
     * @param canvas
     */
    private void drawTimeScale(Canvas canvas) {
        // Eight ticks sit 45 degrees (3 hours) apart. Index 0 is 6:00 at three o'clock, 2 is 12:00
        // at the bottom, 4 is 18:00 on the left and 6 is 0:00 at the top.
        for (int i = 0; i < 8; i++) {
            float[] start;
            float[] end;
            // The midnight tick is longer, from 1dp to 15dp inside the ring's inner edge, and 2dp
            // thick. It gets a bold label in a darker shade, placed below its inner end.
            if (i == 6) {
                linePaint.setColor(Color.parseColor("#DFE0E5"));
                linePaint.setStrokeWidth(ViewUtils.dip2px(getContext(), 2));
                start = getArcPosition(i * 45, radius - strokeWidth / 2f - ViewUtils.dip2px(getContext(), 15));
                end = getArcPosition(i * 45, radius - strokeWidth / 2f - ViewUtils.dip2px(getContext(), 1));

                textPaint.setColor(Color.parseColor("#A8ACBC"));
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                canvas.drawText("0点", start[0], start[1] + ViewUtils.dip2px(getContext(), 2) + getTextHeight("0点", textPaint), textPaint);
            } else {
                linePaint.setColor(Color.parseColor("#DFE0E5"));
                linePaint.setStrokeWidth(ViewUtils.dip2px(getContext(), 1));
                textPaint.setColor(Color.parseColor("#DFE0E5"));
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

                // Other ticks are 5dp long, running from 8dp to 13dp inside the ring's inner edge.
                start = getArcPosition(i * 45, radius - strokeWidth / 2f - ViewUtils.dip2px(getContext(), 8) - ViewUtils.dip2px(getContext(), 5));
                end = getArcPosition(i * 45, radius - strokeWidth / 2f - ViewUtils.dip2px(getContext(), 8));

                // Labels move toward the centre: 6点 shifts left by half its width plus half the
                // stroke, 12点 rises by its height, and 18点 shifts right. Odd indexes get no label.
                if (i == 0) {
                    canvas.drawText("6点", start[0] - (getTextWeight("6点", textPaint) / 2f + strokeWidth / 2f), start[1] + getTextHeight("6点", textPaint) / 2f, textPaint);
                } else if (i == 2) {
                    canvas.drawText("12点", start[0], start[1] + ViewUtils.dip2px(getContext(), 2) - getTextHeight("12点", textPaint), textPaint);
                } else if (i == 4) {
                    canvas.drawText("18点", start[0] + (getTextWeight("18点", textPaint) / 2f + strokeWidth / 2f), start[1] + getTextHeight("6点", textPaint) / 2f, textPaint);
                }
            }
            canvas.drawLine(start[0], start[1], end[0], end[1], linePaint);
        }
    }

    /**
     * 绘制表盘的零点位置
     *
     * @param canvas
     */
    private void drawZeroCircle(Canvas canvas) {
        // Angle 270 is straight up, the dial's midnight point, where a filled white 2dp-radius dot
        // sits on the ring.
        float[] arcPosition = getArcPosition(270, radius);
        canvas.drawCircle(arcPosition[0], arcPosition[1], ViewUtils.dip2px(getContext(), 2), scalePaint);
    }


    private void initProgressPaint() {
        paintProgress.setAntiAlias(true);
        paintProgress.setStrokeWidth(strokeWidth);
        paintProgress.setStrokeCap(Paint.Cap.ROUND);
        paintProgress.setStyle(Paint.Style.STROKE);
    }

    private void setGradient() {
        int[] mColors = {Color.parseColor("#AE78FF"), Color.parseColor("#FB95B7")};
        paintProgress.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        SweepGradient mGradient = new SweepGradient(minWidthOrHeight / 2, minWidthOrHeight / 2, mColors, null);
        // Rotating the sweep gradient by startAngle about the centre makes its first colour begin
        // where the arc starts.
        Matrix mMatrix = new Matrix();
        mMatrix.setRotate(startAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        mGradient.setLocalMatrix(mMatrix);
        paintProgress.setShader(mGradient);
    }

    private void initPathPaint() {
        paintBackground = new Paint();
        paintBackground.setAntiAlias(true);
        paintBackground.setStrokeWidth(strokeWidth);
        paintBackground.setStyle(Paint.Style.STROKE);
        paintBackground.setColor(Color.parseColor("#1A8C95B7"));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStrokeWidth(bitmapWidth);

        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setColor(0XFFFFFFFF);
        scalePaint.setStrokeWidth(ViewUtils.dip2px(getContext(), 4));

        linePaint = new Paint();
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ViewUtils.dip2px(getContext(), 10));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 开始绘制
     */
    public void start() {
        // pathMeasure is set only by initPath, so nothing animates before a size change or a
        // setProgress call.
        if (pathMeasure == null) {
            return;
        }
        // The end angle animates from startAngle to startAngle plus the span in whole degrees, for
        // example from 255 to 375 for progress 0.333.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startAngle, startAngle + (int) (progress * 360));
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(duration);
        // This second call replaces the accelerate-decelerate interpolator, so the motion is
        // linear.
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                pathPoint_1 = getArcPosition(startAngle, radius);
                pathPoint_2 = getArcPosition((int) animatedValue, radius);
                float currentPlayTime = animation.getCurrentPlayTime();
                float duration = animation.getDuration();
                // percent is elapsed time over duration, held at 0.99 once the animation ends, so
                // the arc stops just short of its full sweep.
                percent = currentPlayTime / duration;
                if (percent >= 1) {
                    percent = 0.99f;
                }
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    /**
     * This only stores the width; the paints pick it up when onSizeChanged next rebuilds them.
     */
    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }


    public void setProgress(float progress) {
        this.progress = progress;
        // Rebuilding rectF and the path here gives start() a non-null pathMeasure.
        initPath();
    }

    private void initPath() {
        // This uses the same inset as radius, so the arc through rectF passes through the icon
        // centres that getArcPosition returns.
        rectF = new RectF(bitmapWidth / 2, bitmapWidth / 2, minWidthOrHeight - bitmapWidth / 2, minWidthOrHeight - bitmapWidth / 2);
        Path path = new Path();
        path.addArc(rectF, startAngle, sweepAngle * progress);
        pathMeasure = new PathMeasure(path, false);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private float[] getArcPosition(int angle, float radius) {
        float[] floats = new float[2];
        // Returns a point on a circle around the view's centre. Since y grows downward, 90 degrees
        // is below centre: size 200, radius 80 and angle 90 give (100, 180).
        floats[0] = (float) (minWidthOrHeight / 2.0f + radius * Math.cos(Math.toRadians(angle)));
        floats[1] = (float) (minWidthOrHeight / 2.0f + radius * Math.sin(Math.toRadians(angle)));
        return floats;
    }

    private int getTextHeight(String content, @NotNull Paint paint) {
        Rect mBound = new Rect();
        paint.getTextBounds(content, 0, content.length(), mBound);
        return mBound.height();
    }

    private int getTextWeight(String content, @NotNull Paint paint) {
        Rect mBound = new Rect();
        paint.getTextBounds(content, 0, content.length(), mBound);
        return mBound.width();
    }

    /**
     * 设置开始时间
     *
     * @param sTime
     */
    public void setTime(final String sTime, final String eTime) {
        try {
            // startAngle is the share of a day since 6:00 on sTime's date: 23:00 is 17 h later,
            // and 17/24*360 = 255. A start before 6:00 gives a negative angle, so 03:00 gives -45,
            // the same point as 315.
            long angleZeroTime = getAngleZeroTime(sTime);
            startAngle = (int) (((DateFormatUtils.string2date(sTime, "yyyy-MM-dd HH:mm:ss").getTime() - angleZeroTime) / (24 * 60 * 60 * 1000f)) * 360);
        } catch (Exception e) {

            // An unparsable sTime puts the start at 6:00.
            startAngle = 0;
            e.printStackTrace();
        }
        // The gap is treated as seconds and divided by a day's seconds, so 8 hours give
        // 28800/86400, about 0.333.
        float pro = DateFormatUtils.computerTwoDaySecond(sTime, eTime) * 1.0f / (24 * 60 * 60);

        // Order matters: the gradient needs the new startAngle, and start() needs the path that
        // setProgress builds.
        setGradient();
        setProgress(pro);
        start();
    }

    /**
     * 设置睡眠的时长，相对于与计算睡眠次数的分钟数
     *
     * @param beginTime
     * @param allTime
     */
    public void setSleepTime(long beginTime, long allTime) {
        // beginTime is minutes since midnight, shifted so 6:00 maps to 0 degrees: 1380 (23:00)
        // gives (1020/1440)*360 = 255. An allTime of 480 minutes gives progress 1/3.
        startAngle = (int) (((beginTime - 6 * 60) * 1.0f / (24 * 60)) * 360);
        setGradient();
        setProgress((allTime * 1.0f) / (24 * 60));
        start();
    }

    private long getAngleZeroTime(String sTime) {
        Calendar instance = DateFormatUtils.string2Calendar(sTime, "yyyy-MM-dd HH:mm:ss");
        // Only hour and minute are reset, giving 6:00 on the same calendar day as sTime.
        instance.set(Calendar.HOUR_OF_DAY, 6);
        instance.set(Calendar.MINUTE, 0);
        return instance.getTimeInMillis();
    }
}
