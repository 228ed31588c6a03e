/*
 * Shows an advert popup at the bottom-left of a parent view, with a round cover image, a title and
 * a close button. It toggles between an expanded state and a collapsed state in which the content
 * slides left until about half the image is off the left edge. Callers fill it with setData, set
 * listeners and setDuration, then call showAtLeft, which displays it and schedules an automatic
 * collapse. mState is shared by the click handlers and both animations: STATE_ANIMATION blocks
 * further toggles until an animation's end callback sets the next resting state.
 */
package com.veldatia.period.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldatia.period.R;
import com.veldatia.period.model.MoonRecommendAdvert;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

public class MoonGoodsAdvertView extends PopupWindow {
    private View.OnClickListener mContentListener;
    private View.OnClickListener mCloseListener;
    /**
     * STATE_CONTRACT and STATE_STRETCH are the resting collapsed and expanded states;
     * STATE_ANIMATION marks a transition in progress, during which image taps do nothing.
     */
    private static final int STATE_CONTRACT = 1;
    private static final int STATE_STRETCH = 2;
    private static final int STATE_ANIMATION = 3;
    private CircleImageView mImgGoods;
    private int mState;
    private TextView mTvContent;
    private ImageView mImgClose;
    /**
     * Milliseconds after showing before the automatic collapse; mDurationAnim is the length of
     * each collapse or expand transition.
     */
    private int mDuration = 4000;
    private int mDurationAnim = 500;
    /**
     * Left padding in pixels set in init, and also part of the collapse slide distance.
     */
    private int mMarginLeftDistance = 50;
    private MoonRecommendAdvert mAdvert;

    public MoonGoodsAdvertView(Context context) {
        // The final false makes the popup non-focusable, and both sizes wrap the inflated layout.
        super(LayoutInflater.from(context).inflate(R.layout.moon_layout_goods_advert, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setAnimationStyle(R.style.moonLeftIn);
        init();
        setOutsideTouchable(false);
    }

    private void init() {
        mTvContent = (TextView) getContentView().findViewById(R.id.tv_goods_name);
        mImgGoods = (CircleImageView) getContentView().findViewById(R.id.img_goods);
        mImgClose = (ImageView) getContentView().findViewById(R.id.img_close);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The close listener runs before dismiss, so it sees the popup still showing.
                if (mCloseListener != null)
                    mCloseListener.onClick(view);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mImgGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Tapping the image while expanded collapses it and reports the tap as a content
                // click; while collapsed it only expands; mid-animation it does nothing.
                if (mState == STATE_STRETCH) {
                    contract();
                    if (mContentListener != null)
                        mContentListener.onClick(view);
                } else if (mState == STATE_CONTRACT) {
                    stretch();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mContentListener != null)
                    mContentListener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        getContentView().setPadding(mMarginLeftDistance, 0, 0, 0);
    }

    private void contract() {
        if (mState == STATE_STRETCH) {
            mState = STATE_ANIMATION;
            // The slide distance is the padding plus half the image width, e.g. padding 50 and
            // image width 120 move the content from 0 to -110 pixels.
            ObjectAnimator transAnim = ObjectAnimator.ofFloat(getContentView(), "translationX", 0, -mMarginLeftDistance - mImgGoods.getWidth() / 2).setDuration(mDurationAnim);
            transAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The resting state is set only when the slide ends; the scale runs for the
                    // same duration, so both finish together.
                    mState = STATE_CONTRACT;
                }
            });
            // The close button is hidden at once, before the content starts moving.
            mImgClose.setVisibility(View.GONE);
            ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(mTvContent, "scaleX", 1, 0).setDuration(mDurationAnim);
            // Pivot 0 makes the title shrink toward its left edge, next to the image.
            mTvContent.setPivotX(0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(scaleAnim).with(transAnim);
            animatorSet.start();
        }
    }

    private void stretch() {
        if (mState == STATE_CONTRACT) {
            mState = STATE_ANIMATION;
            ObjectAnimator transAnim = ObjectAnimator.ofFloat(getContentView(), "translationX", -mMarginLeftDistance - mImgGoods.getWidth() / 2, 0).setDuration(mDurationAnim);
            ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(mTvContent, "scaleX", 0, 1).setDuration(mDurationAnim);
            mTvContent.setPivotX(0);
            // The expanded state and the close button are restored only when the title has
            // finished growing back.
            scaleAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mState = STATE_STRETCH;
                    mImgClose.setVisibility(View.VISIBLE);
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(transAnim).with(scaleAnim);
            animatorSet.start();
        }
    }

    /**
     * With BOTTOM gravity, y is the offset up from the parent window's bottom edge; the state is
     * set to expanded as the popup appears.
     */
    public MoonGoodsAdvertView showAtLeft(View parent, int y) {
        showAtLocation(parent, Gravity.LEFT | Gravity.BOTTOM, 0, y);
        mState = STATE_STRETCH;
        // collapse automatically once mDuration has passed
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the user already collapsed it, or an animation is running, contract leaves
                // everything unchanged because of its state check.
                contract();
            }
        }, mDuration);
        return this;
    }

    public MoonGoodsAdvertView setData(MoonRecommendAdvert data) {
        mAdvert = data;
        // data must not be null; the cover is loaded asynchronously into the round image.
        Glide.with(mImgGoods.getContext()).load(mAdvert.getCover_url()).into(mImgGoods);
        // A null or empty title hides the text view, leaving only the image.
        if (TextUtils.isEmpty(mAdvert.getTitle())) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(data.getTitle());
        }
        return this;
    }

    public MoonGoodsAdvertView setContentViewClickListener(View.OnClickListener mContentListener) {
        this.mContentListener = mContentListener;
        return this;
    }

    public MoonGoodsAdvertView setCloseListener(View.OnClickListener mCloseListener) {
        this.mCloseListener = mCloseListener;
        return this;
    }

    public MoonGoodsAdvertView setDuration(int duration) {
        this.mDuration = duration;
        return this;
    }
}
