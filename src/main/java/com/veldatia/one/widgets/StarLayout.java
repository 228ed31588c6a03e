/*
 * Shows small star images at random spots inside a FrameLayout, and each star plays a short pop
 * animation. onMeasure caches the measured size, and addStar uses it to pick coordinates, falling
 * back to 50,50 before the first measure.
 */
package com.veldatia.one.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldatia.one.R;

import java.util.Random;

public class StarLayout extends FrameLayout {
    /**
     * Last measured size in pixels, read by addStar to bound the random position.
     */
    private int width;
    private int height;
    private Random random = new Random();

    public StarLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StarLayout(@NonNull Context context) {
        this(context,null);
    }

    public StarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }


    public void addStar(){
        ImageView view = new ImageView(getContext());
        view.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_weight_star));
        // Star size is 50 × 50 raw pixels, not dp.
        LayoutParams params = new FrameLayout.LayoutParams(50,50);
        view.setLayoutParams(params);
        // random.nextInt(width) gives 0 to width − 1; the guard skips it while width is still 0.
        int x = width > 0 ? random.nextInt(width) : 50;
        int y = height > 0 ? random.nextInt(height) : 50;
        // Position is clamped to at most 700 px across and 255 px down, whatever the layout size.
        if(y > 255){
            y = 255;
        }
        if(x > 700){
            x = 700;
        }
        view.setX(x);
        view.setY(y);
        // The animation ends at scale 0, so the star vanishes from view but stays a child of this
        // layout.
        addView(view);
        getEnterAnimtor(view).start();

    }

    /**
     * Alpha and both scales run together over 800 ms. The five scale keyframes are spaced evenly,
     * so the star swells to 1.5, dips to 0.5, returns to 1 and shrinks to 0, each step taking a
     * quarter of the run.
     */
    private AnimatorSet getEnterAnimtor(View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1.5f, 0.5f, 1f,0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1.5f, 0.5f, 1f,0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(800);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.playTogether(alpha, scaleX, scaleY);
        animSet.setTarget(target);
        return animSet;
    }
}
