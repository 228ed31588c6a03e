/*
 * A popup anchored bottom-left that shows an advert image and title, then after mDuration ms
 * shrinks to a half-hidden image. mState moves between stretched, contracted and animating.
 * contract and stretch run only from their matching state and hold STATE_ANIMATION while moving,
 * so image taps during a slide do nothing. Callers chain setData, the listener setters and
 * setDuration, then call showAtLeft. showAtLeft starts the popup stretched and schedules the first
 * contract.
 */
package com.veldatia.one.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.model.other.RecommendAdvert;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 左下角浮窗
 */
public class GoodsAdvertView extends PopupWindow {

    private static final int STATE_CONTRACT = 1;
    private static final int STATE_STRETCH = 2;
    private static final int STATE_ANIMATION = 3;
    private TextView mTvContent;
    private CircleImageView mImgGoods;
    private ImageView mImgClose;
    /**
     * Delay before the automatic contract; setDuration must be called before showAtLeft, because
     * the delay is read when the contract is posted.
     */
    private int mDuration = 4000; // ms
    private int mDurationAnim = 500; // ms
    /**
     * Left padding in px on the content view; contract shifts the view left by this amount plus
     * half the image width.
     */
    private int mMarginLeftDistance = 50;
    private View.OnClickListener mContentListener;
    private View.OnClickListener mCloseListener;
    private int mState;

    /**
     * 初始化 view
     *
     * @param context Context
     */
    @SuppressLint("InflateParams")
    public GoodsAdvertView(Context context) {
        // Content is inflated without a parent and the window wraps its size; the false argument
        // makes the popup non-focusable.
        super(LayoutInflater.from(context).inflate(R.layout.layout_goods_advert, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setAnimationStyle(R.style.LeftIn);
        init();
        setOutsideTouchable(false);
    }

    private void init() {
        mTvContent = (TextView) getContentView().findViewById(R.id.tv_goods_name);
        mImgGoods = (CircleImageView) getContentView().findViewById(R.id.img_goods);
        mImgClose = (ImageView) getContentView().findViewById(R.id.iv_close);
        // Close passes the click to the caller's listener first, then dismisses the popup.
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mImgGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When stretched, an image tap collapses the popup and forwards to the content
                // listener. When contracted, it only expands. During an animation it does nothing.
                if (mState == STATE_STRETCH) {
                    contract();
                    if (mContentListener != null) {
                        mContentListener.onClick(v);
                    }
                } else if (mState == STATE_CONTRACT) {
                    stretch();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mContentListener != null) {
                    mContentListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getContentView().setPadding(mMarginLeftDistance, 0, 0, 0);
    }

    private void contract() {
        if (mState == STATE_STRETCH) {
            mState = STATE_ANIMATION;
            // Example: with the 50px padding and a 100px-wide image, the content moves to -100px,
            // leaving half the image visible at the screen edge.
            ObjectAnimator animator = ObjectAnimator.ofFloat(getContentView(), "translationX", 0,
                    -mMarginLeftDistance - (mImgGoods.getWidth() / 2)).setDuration(mDurationAnim);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mState = STATE_CONTRACT;
                    mTvContent.setVisibility(View.GONE);
                }
            });
            // The close icon hides at once, while the title becomes GONE only when the slide ends.
            mImgClose.setVisibility(View.GONE);
            ObjectAnimator animatorScale = ObjectAnimator.ofFloat(mTvContent, "scaleX", 1, 0)
                    .setDuration(mDurationAnim);
            // A pivot at the left edge makes the title shrink toward the image rather than toward
            // its own centre.
            mTvContent.setPivotX(0);
            AnimatorSet set = new AnimatorSet();
            set.play(animatorScale).with(animator);
            set.start();
        }
    }

    private void stretch() {
        if (mState == STATE_CONTRACT) {
            // The end listener sits on the scale animation, which has the same length as the
            // slide, so the state returns to stretched when both finish.
            mState = STATE_ANIMATION;
            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(getContentView(), "translationX", -mMarginLeftDistance
                            - (mImgGoods.getWidth() / 2), 0).setDuration(mDurationAnim);
            ObjectAnimator animatorScale = ObjectAnimator.ofFloat(mTvContent, "scaleX", 0, 1)
                    .setDuration(mDurationAnim);
            mTvContent.setPivotX(0);
            // The title must be made visible again before it scales from 0 to 1, because contract
            // left it GONE.
            mTvContent.setVisibility(View.VISIBLE);
            animatorScale.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mState = STATE_STRETCH;
                    mImgClose.setVisibility(View.VISIBLE);
                }
            });
            AnimatorSet set = new AnimatorSet();
            set.play(animator).with(animatorScale);
            set.start();
        }
    }

    /**
     * 从左下角弹出
     *
     * @param contentView 要显示浮窗的View
     * @param bottom      距离底部的偏移量
     * @return GoodsAdvertView
     */
    public GoodsAdvertView showAtLeft(View contentView, int bottom) {
        showAtLocation(contentView, Gravity.LEFT | Gravity.BOTTOM, 0, bottom);
        mState = STATE_STRETCH;
        // The contract is posted on the anchor view after mDuration ms; it does nothing if the
        // state has since left STATE_STRETCH.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                contract();
            }
        }, mDuration);
        return this;
    }

    /**
     * 填充内容
     *
     * @param advert RecommendAdvert
     * @return GoodsAdvertView
     */
    public GoodsAdvertView setData(RecommendAdvert advert) {
        // advert must be non-null; the cover URL goes to the image loader and the title goes
        // through TextUtil.safeSetText.
        ImageLoaderProxy.load(advert.getCover_url(), mImgGoods);
        TextUtil.safeSetText(mTvContent, advert.getTitle());
        return this;
    }

    /**
     * 内容点击事件
     *
     * @param contentListener View.OnClickListener
     * @return GoodsAdvertView
     */
    public GoodsAdvertView setContentViewClickListener(View.OnClickListener contentListener) {
        mContentListener = contentListener;
        return this;
    }

    /**
     * close 点击事件
     *
     * @param closeListener View.OnClickListener
     * @return GoodsAdvertView
     */
    public GoodsAdvertView setCloseListener(View.OnClickListener closeListener) {
        mCloseListener = closeListener;
        return this;
    }

    public GoodsAdvertView setDuration(int duration) {
        mDuration = duration;
        return this;
    }
}
