/*
 * Plays a pop-then-drop animation on a cart icon. The icon grows from nothing to double size, then
 * slides down by about half the screen height while shrinking to half size, and at the end it is
 * removed from layout and reset. It uses the same two-set sequencing as LiveGoodsBuyAnim, but
 * moves only vertically, by a distance taken from the screen rather than from a target view.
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

import com.belnofen.common_library.utils.ViewUtils;

public class LiveShopAnim implements ILiveShopAnimation {
    private View iv_diet_cart;
    private Context mContext;

    LiveShopAnim(View iv_diet_cart, Context context) {
        this.iv_diet_cart = iv_diet_cart;
        this.mContext = context;
    }

    @Override
    public void startAnimation() {
        if (iv_diet_cart == null) {
            return;
        }
        iv_diet_cart.setVisibility(View.VISIBLE);
        // Example: if getScreenHeight returns 1920 and dip2px(24) returns 72, the icon travels 960
        // - 72 = 888 px downward.
        float moveDistance =
                ViewUtils.getScreenHeight(mContext) / 2 - ViewUtils.dip2px(mContext, 24);

        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(iv_diet_cart, "scaleX", 0.0F, 2F);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(iv_diet_cart, "scaleY", 0.0F, 2f);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(iv_diet_cart, "scaleX", 2f, 0.5F);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(iv_diet_cart, "scaleY", 2f, 0.5f);
        ObjectAnimator objectAnimator6 =
                ObjectAnimator.ofFloat(iv_diet_cart, "translationY", 0, moveDistance);
        objectAnimator6.setInterpolator(new DecelerateInterpolator());
        final AnimatorSet set1 = new AnimatorSet();
        set1.setInterpolator(new OvershootInterpolator());
        set1.playTogether(objectAnimator1, objectAnimator2);
        set1.setDuration(500L);
        set1.start();
        final AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(objectAnimator6, objectAnimator3, objectAnimator4);
        set2.setDuration(600L);
        // set2 is only started from set1's end, so the growth finishes before the drop begins;
        // both sets are final so the listeners can reach them.
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                set2.start();
            }
        });
        set2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE rather than INVISIBLE, so the icon takes no layout space between runs.
                iv_diet_cart.setVisibility(View.GONE);
                iv_diet_cart.animate().translationX(0).translationY(0)
                        .scaleX(1).scaleY(1);
            }
        });
    }
}
