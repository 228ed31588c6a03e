/*
 * Plays a two-stage fly-to-target animation. A circular goods image pops from nothing to 1.5×
 * size, then travels from its own screen position to another view while shrinking to half size,
 * and finally hides and resets. setGoodsImageUrl loads the picture into that circular view,
 * separately from the animation itself.
 */
package com.veldatia.one.app.shop.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.veldatia.core.imageloader.ImageLoaderProxy;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveGoodsBuyAnim implements ILiveShopAnimation {
    private CircleImageView fromView;
    private View toView;
    private View goodsDetail;

    public LiveGoodsBuyAnim(CircleImageView fromView,
                               View toView, View goodsDetail, Context context) {
        this.fromView = fromView;
        this.toView = toView;
        this.goodsDetail = goodsDetail;
    }

    public void setGoodsImageUrl(String url) {
        ImageLoaderProxy.load(url, fromView);
    }


    @Override
    public void startAnimation() {
        if (fromView == null) {
            return;
        }
        if (toView == null) {
            return;
        }
        // goodsDetail must be non-null here, unlike the two views checked above; it is hidden when
        // the animation starts, and this class never makes it visible again.
        goodsDetail.setVisibility(View.INVISIBLE);
        fromView.setVisibility(View.VISIBLE);
        int[] location1 = new int[2];
        int[] location2 = new int[2];
        fromView.getLocationOnScreen(location1);
        toView.getLocationOnScreen(location2);
        //移动距离
        int moveDistanceX = location1[0] - location2[0];
        int moveDistanceY = location2[1] - location1[1];
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(fromView, "scaleX", 0.0F, 1.5F);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(fromView, "scaleY", 0.0F, 1.5F);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(fromView, "scaleX", 1.5F, 0.5F);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(fromView, "scaleY", 1.5F, 0.5F);
        // Translating by -moveDistanceX and +moveDistanceY lines fromView's top-left corner up
        // with toView's. For example, from at (100, 800) and to at (40, 200) gives moveDistanceX =
        // 60 and moveDistanceY = -600, so the view moves 60 px left and 600 px up.
        ObjectAnimator objectAnimator5 =
                ObjectAnimator.ofFloat(fromView, "translationX", 0, -moveDistanceX);
        ObjectAnimator objectAnimator6 =
                ObjectAnimator.ofFloat(fromView, "translationY", 0, moveDistanceY);
        // Only the Y move decelerates while X keeps the default curve, so the path bends instead
        // of running straight.
        objectAnimator6.setInterpolator(new DecelerateInterpolator());
        AnimatorSet set1 = new AnimatorSet();
        set1.setInterpolator(new OvershootInterpolator());
        set1.playTogether(objectAnimator1, objectAnimator2);
        set1.setDuration(500L);
        // set1 starts before its listener is attached. This still works because the end callback
        // fires on a later frame, after addListener below has run.
        set1.start();
        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(objectAnimator5, objectAnimator6, objectAnimator3, objectAnimator4);
        set2.setDuration(600L);
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                set2.start();
            }
        });
        set2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                fromView.setVisibility(View.INVISIBLE);
                // The reset runs after the view is already invisible, so the next call starts from
                // zero offset and normal scale.
                fromView.animate().translationX(0).translationY(0)
                        .scaleX(1).scaleY(1);
            }
        });
    }
}
