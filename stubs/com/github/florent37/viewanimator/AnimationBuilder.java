// Stand-in for ViewAnimator (com.github.florent37.viewanimator), not on Maven Central: the property animations of one step for its views.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.Keyframe;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<PropertyValuesHolder> holders = new ArrayList<>();
    private long duration = 3000;
    private long startDelay;
    private int repeatCount;
    private Interpolator interpolator;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    public AnimationBuilder translationX(float... x) {
        holders.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_X, x));
        return this;
    }

    public AnimationBuilder translationY(float... y) {
        holders.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, y));
        return this;
    }

    public AnimationBuilder alpha(float... alpha) {
        holders.add(PropertyValuesHolder.ofFloat(View.ALPHA, alpha));
        return this;
    }

    /** Grows, shakes and settles back, as a call for attention. */
    public AnimationBuilder tada() {
        float[] scale = {1f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1f};
        float[] rotation = {0, -3, -3, 3, -3, 3, -3, 3, -3, 0};
        Keyframe[] sx = new Keyframe[scale.length];
        Keyframe[] rot = new Keyframe[scale.length];
        for (int i = 0; i < scale.length; i++) {
            float at = i / (float) (scale.length - 1);
            sx[i] = Keyframe.ofFloat(at, scale[i]);
            rot[i] = Keyframe.ofFloat(at, rotation[i]);
        }
        holders.add(PropertyValuesHolder.ofKeyframe(View.SCALE_X, sx));
        holders.add(PropertyValuesHolder.ofKeyframe(View.SCALE_Y, sx.clone()));
        holders.add(PropertyValuesHolder.ofKeyframe(View.ROTATION, rot));
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder startDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public AnimationBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start listener) {
        viewAnimator.onStart(listener);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        viewAnimator.onStop(listener);
        return this;
    }

    /** The next step, played when this one ends. */
    public AnimationBuilder thenAnimate(View... views) {
        return viewAnimator.addAnimationBuilder(views);
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    Animator createAnimatorSet() {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            if (view == null) {
                continue;
            }
            PropertyValuesHolder[] own = new PropertyValuesHolder[holders.size()];
            for (int i = 0; i < own.length; i++) {
                own[i] = holders.get(i).clone();
            }
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, own);
            animator.setRepeatCount(repeatCount);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animators.add(animator);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.setStartDelay(startDelay);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        return set;
    }
}
