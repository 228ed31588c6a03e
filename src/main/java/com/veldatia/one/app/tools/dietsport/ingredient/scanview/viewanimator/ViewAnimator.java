/*
 * Collects animation descriptions for groups of views and plays them as one AnimatorSet. animate
 * creates a ViewAnimator along with its first AnimationBuilder, and andAnimate adds more builders
 * to the same animator. start, called on any builder, turns every builder's recorded properties
 * into ObjectAnimators that run together. The builders are kept after start, so the chain can be
 * started again; cancel, or a new start, stops the set that is currently running.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.scanview.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs property animations on several views together, described as a chain:
 * {@code ViewAnimator.animate(a).rotation(0, 360).duration(1000).andAnimate(b)...start()}.
 */
public class ViewAnimator {

    /**
     * In milliseconds; used by any builder whose duration is never set.
     */
    private static final long DEFAULT_DURATION = 3000;

    private final List<AnimationBuilder> builders = new ArrayList<>();
    private AnimationListener.Start startListener;
    /**
     * Holds only the set from the latest start. It is null before the first start and after
     * cancel.
     */
    private AnimatorSet animatorSet;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        builders.add(builder);
        return builder;
    }

    ViewAnimator onStart(AnimationListener.Start listener) {
        startListener = listener;
        return this;
    }

    /** Starts (or restarts) every animation of the chain at once. */
    public ViewAnimator start() {
        // Cancelling first keeps two sets from driving the same views when start is called again.
        cancel();
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : builders) {
            animators.addAll(builder.createAnimators());
        }
        animatorSet = new AnimatorSet();
        // All builders' animators begin at the same moment; builders are not run one after
        // another.
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Fires once for the whole set on each start, not once per view.
                if (startListener != null) {
                    startListener.onStart();
                }
            }
        });
        animatorSet.start();
        return this;
    }

    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /** Forgets the chain and its listener; a later start() animates nothing. */
    public void clear() {
        builders.clear();
        startListener = null;
    }

    /**
     * The animations of one group of views.
     */
    public static class AnimationBuilder {
        private final ViewAnimator viewAnimator;
        private final View[] views;
        private final List<String> properties = new ArrayList<>();
        /**
         * Runs parallel to properties: values.get(i) holds the keyframes for properties.get(i).
         */
        private final List<float[]> values = new ArrayList<>();
        private long duration = DEFAULT_DURATION;
        /**
         * 0 plays the animation once; ObjectAnimator.INFINITE repeats it without end.
         */
        private int repeatCount;
        private Interpolator interpolator;

        AnimationBuilder(ViewAnimator viewAnimator, View... views) {
            this.viewAnimator = viewAnimator;
            this.views = views;
        }

        /**
         * Each call appends, so calling rotation twice adds a second rotation animator instead of
         * replacing the first.
         */
        public AnimationBuilder rotation(float... rotation) {
            properties.add("rotation");
            values.add(rotation);
            return this;
        }

        public AnimationBuilder duration(long duration) {
            this.duration = duration;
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

        public AnimationBuilder andAnimate(View... views) {
            return viewAnimator.addAnimationBuilder(views);
        }

        public ViewAnimator onStart(AnimationListener.Start listener) {
            return viewAnimator.onStart(listener);
        }

        public ViewAnimator start() {
            return viewAnimator.start();
        }

        /**
         * Example: two views and one rotation give two animators, one per view and property. Each
         * gets this builder's duration and repeat count, and its interpolator when one is set;
         * otherwise the ObjectAnimator keeps its default interpolator.
         */
        List<Animator> createAnimators() {
            List<Animator> animators = new ArrayList<>();
            for (View view : views) {
                for (int i = 0; i < properties.size(); i++) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, properties.get(i), values.get(i));
                    animator.setDuration(duration);
                    animator.setRepeatCount(repeatCount);
                    if (interpolator != null) {
                        animator.setInterpolator(interpolator);
                    }
                    animators.add(animator);
                }
            }
            return animators;
        }
    }
}
