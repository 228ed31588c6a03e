/*
 * Stacks the three ring views from one inflated layout and spins them as a loading indicator.
 * animateStart turns the outer and inner rings together at 2000 ms per turn without end, with
 * opposite rotation ranges. It turns the middle ring at 1500 ms per turn. animateStop cancels both
 * animators. Each start needs a matching animateStop, because both animators repeat indefinitely.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.scanview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.dietsport.ingredient.scanview.viewanimator.AnimationListener;
import com.veldatia.one.app.tools.dietsport.ingredient.scanview.viewanimator.ViewAnimator;

public class ScanRotateView extends RelativeLayout {

    ScanExternalView sevExternalView;
    ScanMiddleView smvMiddleView;
    ScanInternalView sivInternalView;
    private ViewAnimator animator;
    private ViewAnimator viewAnimator;
    private AnimationListener.Start startListener;
    private static final int DEFAULT_DURATION = 2000;

    public ScanRotateView(Context context) {
        this(context, null);
    }

    public ScanRotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanRotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(context);
    }

    private void initLayout(Context context) {
        // Inflating with this view as root attaches the layout's children directly, so the three
        // ids are looked up in this view.
        View layout = LayoutInflater.from(context).inflate(R.layout.view_scan_rotate, this);
        sevExternalView = layout.findViewById(R.id.sev_external_view);
        smvMiddleView = layout.findViewById(R.id.smv_middle_view);
        sivInternalView = layout.findViewById(R.id.siv_internal_view);
    }

    public void animateStart() {
        // The middle ring's animator starts as soon as it is built; DEFAULT_DURATION * 3 / 4 gives
        // 1500 ms per turn.
        viewAnimator = ViewAnimator
                .animate(smvMiddleView)
                .rotation(0, 360)
                .duration(DEFAULT_DURATION * 3 / 4)
                .repeatCount(ValueAnimator.INFINITE)
                .interpolator(new LinearInterpolator())
                .start();
        startListener = new AnimationListener.Start() {
            @Override
            public void onStart() {
                // 1000 ms after the outer pair reports its start, start is called on the middle
                // animator again, unless animateStop has already cleared the field.
                ScanRotateView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewAnimator != null) {
                            viewAnimator.start();
                        }
                    }
                }, DEFAULT_DURATION / 2);
            }
        };
        animator = ViewAnimator
                .animate(sevExternalView)
                .rotation(360, 0)
                .repeatCount(ValueAnimator.INFINITE)
                .duration(DEFAULT_DURATION)
                .interpolator(new LinearInterpolator())
                .andAnimate(sivInternalView)
                .rotation(0, 360)
                .repeatCount(ValueAnimator.INFINITE)
                .duration(DEFAULT_DURATION)
                .interpolator(new LinearInterpolator())
                .onStart(startListener)
                .start();
    }

    public void animateStop() {
        // Does nothing if animateStart never ran. Setting viewAnimator to null makes any
        // still-pending delayed Runnable skip its start, since the posted Runnable itself is not
        // removed.
        if (animator != null) {
            animator.cancel();
            animator.clear();
            if (startListener != null) {
                startListener = null;
            }
            if (viewAnimator != null) {
                viewAnimator.cancel();
                viewAnimator = null;
            }
        }
    }

}
