/*
 * Every addFavor call builds a fresh ImageView and its own animators, so several likes can be in
 * flight at once, each removed only by its own end callback. The image list, the random source and
 * both durations are fields read only when addFavor runs, so the setters change later likes, not
 * ones already moving. The scale-and-fade-in set runs first and the path animator second, chained
 * in one AnimatorSet.
 */
package com.veldatia.one.app.live.widget.likeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldatia.one.app.live.widget.likeview.evaluator.ThreeCurveEvaluator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The floating likes of the live room: each addFavor shows one of the like images at the bottom
 * centre, scales it in, then carries it up along a random cubic Bezier curve while it fades, and
 * removes it at the top.
 */
public class KsgLikeView extends FrameLayout {

    private final Random mRandom = new Random();
    private final List<Integer> mLikeImages = new ArrayList<>();
    /**
     * Milliseconds for the scale-in. With the 2000 ms path, a like lives 2500 ms by default.
     */
    private int mEnterScaleDuration = 500;
    private int mBezierDuration = 2000;

    public KsgLikeView(Context context) {
        super(context);
    }

    public KsgLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KsgLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnterScaleDuration(int duration) {
        mEnterScaleDuration = duration;
    }

    public void setBezierDuration(int duration) {
        mBezierDuration = duration;
    }

    /**
     * The drawable resources a like is drawn from, one picked at random for each like.
     */
    public void setLikeImages(List<Integer> images) {
        // The entries are copied into this list, so later changes to the caller's list do not
        // reach addFavor.
        mLikeImages.clear();
        mLikeImages.addAll(images);
    }

    public void addFavor() {
        // Random.nextInt(0) throws, so with no images no like is shown at all.
        if (mLikeImages.isEmpty()) {
            return;
        }
        final ImageView like = new ImageView(getContext());
        like.setImageResource(mLikeImages.get(mRandom.nextInt(mLikeImages.size())));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(like, params);
        // The view has just been added and not laid out yet, so it is measured here to get its
        // intrinsic size for the start point.
        like.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int likeWidth = like.getMeasuredWidth();
        int likeHeight = like.getMeasuredHeight();
        float width = getWidth();
        float height = getHeight();

        PointF start = new PointF((width - likeWidth) / 2f, height - likeHeight);
        // Example: a view 300 wide and a like 60 wide give a start x of 120 and an end x in [0,
        // 240). The max keeps that range non-negative when the like is wider than the view.
        PointF end = new PointF(mRandom.nextFloat() * Math.max(width - likeWidth, 0), 0);
        // A random x across the whole width, at three quarters and at one quarter of the height,
        // makes the rise bend sideways.
        PointF control1 = new PointF(mRandom.nextFloat() * width, height * 3 / 4f);
        PointF control2 = new PointF(mRandom.nextFloat() * width, height / 4f);
        like.setX(start.x);
        like.setY(start.y);

        AnimatorSet enter = new AnimatorSet();
        enter.playTogether(ObjectAnimator.ofFloat(like, View.SCALE_X, 0.2f, 1f),
                ObjectAnimator.ofFloat(like, View.SCALE_Y, 0.2f, 1f),
                ObjectAnimator.ofFloat(like, View.ALPHA, 0.2f, 1f));
        enter.setDuration(mEnterScaleDuration);

        ValueAnimator path = ValueAnimator.ofObject(new ThreeCurveEvaluator(control1, control2), start, end);
        path.setDuration(mBezierDuration);
        // Linear timing keeps the fraction in step with elapsed time, so the alpha is 0.5 at 1000
        // ms of a 2000 ms path.
        path.setInterpolator(new LinearInterpolator());
        path.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                like.setX(point.x);
                like.setY(point.y);
                like.setAlpha(1 - animation.getAnimatedFraction());
            }
        });

        AnimatorSet all = new AnimatorSet();
        all.playSequentially(enter, path);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(like);
            }
        });
        all.start();
    }
}
