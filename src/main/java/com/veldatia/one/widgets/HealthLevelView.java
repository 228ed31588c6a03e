/*
 * Shows five grade images in a row, each with a small and an enlarged variant, from an inflated
 * layout whose ten ImageViews are bound by ButterKnife. setHealthLevel stores a level from 1 to 5.
 * It enlarges that grade and leaves the others small. anim reads the stored level, so call
 * setHealthLevel first. It then fades and slides in the five visible images one after another,
 * giving the enlarged one a longer step.
 */
package com.veldatia.one.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

public class HealthLevelView extends FrameLayout {
    /**
     * Step lengths in milliseconds for anim: the highlighted grade gets DURATION_BIG, every other
     * grade DURATION_SMALL.
     */
    public static final int DURATION_BIG = 150;
    public static final int DURATION_SMALL = 100;

    View view;
    @BindView(R.id.iv_level_s)
    ImageView  ivLevelS;
    @BindView(R.id.iv_level_s_big)
    ImageView  ivLevelSBig;
    @BindView(R.id.iv_level_a)
    ImageView  ivLevelA;
    @BindView(R.id.iv_level_a_big)
    ImageView  ivLevelABig;
    @BindView(R.id.iv_level_b)
    ImageView  ivLevelB;
    @BindView(R.id.iv_level_b_big)
    ImageView  ivLevelBBig;
    @BindView(R.id.iv_level_c)
    ImageView  ivLevelC;
    @BindView(R.id.iv_level_c_big)
    ImageView  ivLevelCBig;
    @BindView(R.id.iv_level_f)
    ImageView  ivLevelF;
    @BindView(R.id.iv_level_f_big)
    ImageView  ivLevelFBig;

    /**
     * 0, like any value outside 1 to 5, highlights no grade.
     */
    private int healthLevel = 0;

    @SuppressLint("InflateParams")
    public HealthLevelView(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent and then added as the only child. The binder below looks views
        // up under this FrameLayout.
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_health_level,
                null);
        addView(view);
        // Must run after addView; otherwise the required-view lookups in the binder find nothing
        // and throw.
        ButterKnife.bind(this);

    }

    public HealthLevelView(@NonNull Context context) {
        this(context, null);
    }

    public HealthLevelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setHealthLevel(int level) {
        healthLevel = level;
        initLevelView(healthLevel);
    }

    public int getHealthLevel() {
        return healthLevel;
    }

    /**
     * Every grade is reset to its small image first, so an earlier highlight is cleared. The
     * switch then swaps in one enlarged image for levels 1 to 5.
     */
    private void initLevelView(int level) {
        ivLevelSBig.setVisibility(GONE);
        ivLevelS.setVisibility(VISIBLE);
        ivLevelABig.setVisibility(GONE);
        ivLevelA.setVisibility(VISIBLE);
        ivLevelBBig.setVisibility(GONE);
        ivLevelB.setVisibility(VISIBLE);
        ivLevelCBig.setVisibility(GONE);
        ivLevelC.setVisibility(VISIBLE);
        ivLevelFBig.setVisibility(GONE);
        ivLevelF.setVisibility(VISIBLE);
        switch (level) {
            case 1:
                ivLevelSBig.setVisibility(VISIBLE);
                ivLevelS.setVisibility(GONE);
                break;
            case 2:
                ivLevelABig.setVisibility(VISIBLE);
                ivLevelA.setVisibility(GONE);
                break;
            case 3:
                ivLevelBBig.setVisibility(VISIBLE);
                ivLevelB.setVisibility(GONE);
                break;
            case 4:
                ivLevelCBig.setVisibility(VISIBLE);
                ivLevelC.setVisibility(GONE);
                break;
            case 5:
                ivLevelFBig.setVisibility(VISIBLE);
                ivLevelF.setVisibility(GONE);
                break;
        }
    }

    public void anim() {
        int level = getHealthLevel();
        // Array slot i holds grade level i+1 (S, A, B, C, F), which lets the switch swap in the
        // enlarged view at index level−1.
        ImageView[] viewAnim = {ivLevelS, ivLevelA, ivLevelB, ivLevelC, ivLevelF};
        int[] duration = {DURATION_SMALL, DURATION_SMALL, DURATION_SMALL, DURATION_SMALL,
                DURATION_SMALL};
        switch (level) {
            case 1:
                viewAnim[0] = ivLevelSBig;
                duration[0] = DURATION_BIG;
                break;
            case 2:
                viewAnim[1] = ivLevelABig;
                duration[1] = DURATION_BIG;
                break;
            case 3:
                viewAnim[2] = ivLevelBBig;
                duration[2] = DURATION_BIG;
                break;
            case 4:
                viewAnim[3] = ivLevelCBig;
                duration[3] = DURATION_BIG;
                break;
            case 5:
                viewAnim[4] = ivLevelFBig;
                duration[4] = DURATION_BIG;
                break;
        }
        for (ImageView anim : viewAnim) {
            // All images start transparent, so none shows before its own step of the chain.
            anim.setAlpha(0);
        }
        // Slides in from one own-width to the left. Before layout getWidth() is 0, so the image
        // only fades in.
        AnimationBuilder builder = ViewAnimator
                .animate(viewAnim[0])
                .translationX(-viewAnim[0].getWidth(), 0)
                .alpha(0, 1)
                .interpolator(new OvershootInterpolator())
                .duration(duration[0]);
        // thenAnimate starts each image after the previous one ends. With a grade set, the total
        // is 4×100 + 150 = 550 ms, otherwise 500 ms.
        for (int i = 1; i < viewAnim.length; i++) {
            builder = builder
                    .thenAnimate(viewAnim[i])
                    .translationX(-viewAnim[i].getWidth(), 0)
                    .alpha(0, 1)
                    .interpolator(new OvershootInterpolator())
                    .duration(duration[i]);
        }
        builder.start();
    }
}
