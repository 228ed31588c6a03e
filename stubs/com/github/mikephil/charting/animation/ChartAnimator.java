// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), published only on JitPack: the phase (0 to 1) the chart's values are drawn at while they animate in.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;
    private final ValueAnimator.AnimatorUpdateListener listener;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public void animateY(int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMillis);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                listener.onAnimationUpdate(animation);
            }
        });
        a.start();
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public float getPhaseX() {
        return mPhaseX;
    }
}
