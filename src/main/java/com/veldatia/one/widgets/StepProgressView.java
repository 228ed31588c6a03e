/*
 * Draws a step-count ring: a faint full circle, three centred text lines at fixed distances from
 * the top (a label, the animated step number and the goal), and a white arc from the top whose
 * sweep shows progress toward the goal. Callers set the goal and today's count, then startAnimator
 * builds and runs an 800 ms animation that raises the arc angle and the shown number together from
 * zero. endAnimator cancels it, and the last animated values stay on screen.
 */
package com.veldatia.one.widgets;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;

public class StepProgressView extends View {

    private Paint mPaint;
    /**
     * The stroke width also insets the ring and the arc, so their outer edge stays inside the
     * view.
     */
    private int   mStrokeWidth      = ViewUtils.dip2px(getContext(), 6);
    private long  mAnimatorDuration = 800;
    private int   mGoalStep         = 0;
    private int   mTodayStep        = 0;
    /**
     * Animated state read by onDraw: the sweep angle in degrees and the step number shown.
     */
    private float mCurrentDegree;
    private int   mCurrentStep;
    private AnimatorSet mStepAnim;

    public StepProgressView(Context context) {
        this(context, null);
    }

    public StepProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The radius comes from the width only; the progress arc's oval uses the same stroke-width
        // inset, so on a square view the arc lies on the circle.
        int radius = getWidth() / 2 - mStrokeWidth;
        // draw circle
        mPaint.setAlpha(51); // 0 ~ 255  20%
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, radius, mPaint);
        // Full opacity is restored because the text below shares this paint.
        mPaint.setAlpha(255);
        mPaint.setStyle(Paint.Style.FILL);
        // draw today step
        mPaint.setTextSize(ViewUtils.dip2px(getContext(), 17));
        canvas.drawText(getResources().getString(R.string.sr_today_step), centerX,
                getBaseLineY(ViewUtils.dip2px(getContext(), 45), mPaint), mPaint);
        // draw step num
        mPaint.setTextSize(ViewUtils.dip2px(getContext(), 60));
        // Only the step number uses the custom font; DEFAULT is restored before the goal line.
        mPaint.setTypeface(getTypeface());
        canvas.drawText(String.valueOf(mCurrentStep), centerX,
                getBaseLineY(ViewUtils.dip2px(getContext(), 96), mPaint), mPaint);
        // draw today goal step
        mPaint.setAlpha(128); // 0 ~ 255   50%
        mPaint.setTextSize(ViewUtils.dip2px(getContext(), 14));
        mPaint.setTypeface(Typeface.DEFAULT);
        canvas.drawText(
            getResources().getString(R.string.sr_today_goal, mGoalStep), centerX,
            getBaseLineY(ViewUtils.dip2px(getContext(), 150), mPaint), mPaint);
        // draw progress
        if (mCurrentDegree != 0) {
            mPaint.setAlpha(255);
            mPaint.setStyle(Paint.Style.STROKE);
            RectF oval = new RectF(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth,
                    getHeight() - mStrokeWidth);
            // A start angle of -90 begins the sweep at the top, and a positive sweep runs
            // clockwise.
            canvas.drawArc(oval, -90, mCurrentDegree, false, mPaint);
        }

    }

    /**
     * Turns a wanted vertical centre y into a text baseline; for example, y 100 with top -60 and
     * bottom 15 gives 100 + 30 - 7.5 = 122.5, truncated to 122.
     */
    private int getBaseLineY(int y, Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) (y - (metrics.top / 2) - (metrics.bottom / 2));
    }

    private Typeface getTypeface() {
        return Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Montserrat-Bold.otf");
    }

    /**
     * Neither setter redraws; the next startAnimator and onDraw use the values.
     */
    public void setGoalStep(int goalStep) {
        this.mGoalStep = goalStep;
    }

    public void setTodayStep(int todayStep) {
        this.mTodayStep = todayStep;
    }

    public void initAnimator() {
        // This is float division: a goal of 0 gives infinity for a positive count, which is
        // clamped to 1, and NaN for 0 steps, which maps to 0. For example, 6000 of 8000 steps
        // gives 0.75, a 270 degree sweep.
        float realProgress = (float) mTodayStep / mGoalStep;
        float p = realProgress > 1 ? 1 : (Float.isNaN(realProgress) ? 0 : realProgress);

        final ValueAnimator anim1 = new ValueAnimator();
        anim1.setFloatValues(0, 360 * p);
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // There is no invalidate here; the step animator runs alongside and redraws for
                // both values.
                mCurrentDegree = (float) animation.getAnimatedValue();
            }
        });
        final ValueAnimator anim2 = new ValueAnimator();
        anim2.setIntValues(0, mTodayStep);
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentStep = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mStepAnim = new AnimatorSet();
        // The interpolator and duration set on the AnimatorSet apply to both child animators, so
        // the arc and the number speed up together.
        mStepAnim.setInterpolator(new AccelerateInterpolator());
        mStepAnim.playTogether(anim1, anim2);
        mStepAnim.setDuration(mAnimatorDuration);
    }

    public void startAnimator() {
        // Each start builds a new AnimatorSet from the current goal and count.
        initAnimator();
        if (mStepAnim != null) {
            mStepAnim.start();
        }
    }

    public void endAnimator() {
        if (mStepAnim != null) {
            // cancel stops both values where they are instead of jumping them to the end.
            mStepAnim.cancel();
            mStepAnim.removeAllListeners();
        }
    }
}
