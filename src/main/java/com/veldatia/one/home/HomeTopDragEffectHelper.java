/*
 * Wires the home screen's pull-to-zoom scroll view to its header: pulling shows hint text and
 * opens the wallpaper popup, scrolling recolours the toolbar and search bar, and scroll start and
 * stop hide and later reshow a floating image. setUp must run after the fragment's view exists,
 * since it finds every view by id there. All state is static, so the handler, both animation
 * listeners, the isShowPop flag and the style flags are shared across setUp calls. onDestroy nulls
 * the handler and listeners, and the next setUp rebuilds them.
 */
package com.veldatia.one.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.util.BHAnimationUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.fragment.HomeFragment;
import com.veldatia.one.home.lego.HomeWallpaperLego;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.PullToZoomScrollView;
import com.umeng.analytics.MobclickAgent;

public class HomeTopDragEffectHelper {

    private static       Handler                   mHandler                   = new Handler();
    /**
     * True while the floating image counts as shown; it changes only in the listeners'
     * onAnimationEnd, not when an animation starts.
     */
    private static       boolean                   isShowPop                  = true;

    private PullToZoomScrollView mPullToZoomScrollView;
    /**
     * These flags remember the last style applied, so a style method restyles only on entering its
     * range, not on every scroll event.
     */
    private static boolean vertical_200;
    private static boolean vertical_16;
    private static boolean vertical_other;

    /**
     * Hide listener: marks the image hidden once the hide animation ends; createPopListener(false)
     * builds the same thing after onDestroy.
     */
    private static AnimatorListenerAdapter outAnimationListener = new
            AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    isShowPop = false;
                }
            };
    private static AnimatorListenerAdapter inAnimationListener  = new
            AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    isShowPop = true;
                }
            };

    public static void setUp(final HomeFragment homeFragment) {
        if (homeFragment == null) {
            return;
        }

        // These checks restore what onDestroy set to null, so setUp works again after a destroy.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (outAnimationListener == null) {
            outAnimationListener = createPopListener(false);
        }
        if (inAnimationListener == null) {
            inAnimationListener = createPopListener(true);
        }
        // getView returns null before the fragment's view is created or after it is destroyed;
        // then nothing is wired.
        final View view = homeFragment.getView();
        if (view != null) {
            final TextView tvTips = (TextView) view.findViewById(R.id.tv_tips);
            final TextView tvSearch = (TextView) view.findViewById(R.id.tv_search);
            final ImageView ivMsg = (ImageView) view.findViewById(R.id.iv_msg);
            final AppBarLayout appbar = (AppBarLayout) view.findViewById(R.id.layout_toolbar);
            View viewStatusbar = view.findViewById(R.id.view_statusbar);
            final ImageView mIvPop = (ImageView) view.findViewById(R.id.iv_wallpaper_main_img);
            PullToZoomScrollView pullToZoomScrollView = (PullToZoomScrollView) view.findViewById
                    (R.id.layout_pull_down);
            pullToZoomScrollView.setOnPullToZoomListener(new
                    PullToZoomScrollView.OnPullToZoomListener() {
                        @Override
                        public void onPull() {
                            MobclickAgent.onEvent(view.getContext(), "bingo_openPicture");
                            TextUtil.safeSetText(tvTips, "");
                            // Read at pull time rather than at setUp, so a wallpaper component
                            // created later is still used; if it is null the pull only clears the
                            // hint.
                            HomeWallpaperLego wallpaperLego = homeFragment.mHomeWallpaperLego;
                            if (wallpaperLego != null) {
                                wallpaperLego.showWallpaperPopView(
                                        homeFragment.getChildFragmentManager());
                            }

                        }

                        @Override
                        public void onPreparePull() {
                            TextUtil.safeSetText(tvTips, view.getResources().getString(R.string
                                    .tips_pull_down));
                        }

                        @Override
                        public void onCancelPull() {
                            TextUtil.safeSetText(tvTips, "");
                        }

                        @Override
                        public void onStartDrag() {
                            try {
                                // getString throws IllegalStateException on a detached fragment;
                                // the isAdded check and the catch together keep a late drag event
                                // from crashing.
                                if (homeFragment != null && homeFragment.isAdded()) {
                                    TextUtil.safeSetText(tvTips,
                                            homeFragment.getString(R.string.tips_start_drag));
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onScrollChanged(int vertical) {
                            // Ranges overlap: vertical 10 runs vertical_16 and then the else
                            // branch, whose alpha line sets the background to 255*10/200 = 12.75,
                            // cast to 12. Vertical 250 runs only vertical_200, giving an opaque
                            // bar.
                            if (vertical <= 16) {
                                vertical_16(appbar, tvSearch, ivMsg,view
                                        .getContext());
                            }
                            if (vertical > 200) {
                                vertical_200(appbar, tvSearch, ivMsg,view
                                        .getContext());
                            } else {
                                vertical_other(appbar, tvSearch, ivMsg,view
                                        .getContext());
                                // Casting before dividing avoids integer division: 100/200 in ints
                                // is 0, but 100f/200 is 0.5, giving alpha 127.
                                float scale = (float) vertical / 200;
                                float alpha = 255 * scale;
                                appbar.setBackgroundColor(Color.argb((int) alpha, 49, 209, 173));
                            }
                        }

                        @Override
                        public void onScrollStateChanged(PullToZoomScrollView view, int
                                scrollState) {
                            // While the floating image is GONE, scroll start and stop neither hide
                            // nor reshow it.
                            if (mIvPop.getVisibility() != View.GONE) {
                                switch (scrollState) {
                                    case 1:
                                        // 开始滑动：隐藏浮层
                                        if (mHandler != null) {
                                            // Clears every queued reshow, so stopping and
                                            // restarting within the 500 delay keeps the image
                                            // hidden.
                                            mHandler.removeCallbacksAndMessages(null);
                                            // Because the flag changes only when an animation
                                            // ends, a drag that starts during a show animation
                                            // still reads false and starts no hide.
                                            if (isShowPop) {
                                                // The offset is 55dp plus 15dp, 70dp in pixels; the
                                                // hide goes from 0 to that offset and alpha 1f to
                                                // 0f, with duration argument 300.
                                                BHAnimationUtils.INSTANCE
                                                        .translationAlphaView(mIvPop, 0,
                                                                ViewUtils.dip2px(MyApplication
                                                                        .getContext(), 55) +
                                                                        ViewUtils.dip2px
                                                                                (MyApplication
                                                                                        .getContext(), 15),
                                                                1f,
                                                                0f, 300, outAnimationListener);
                                            }
                                        }
                                        break;
                                    case 0:
                                        // 停止滑动：延迟显示浮层
                                        if (mHandler != null) {
                                            // Each stop posts its own delayed reshow; only the
                                            // next start event removes them.
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Reverses the hide, going from the 70dp offset to 0
                                                    // and alpha 0.2f to 1f; isShowPop is not checked, so
                                                    // this runs even when the image is already shown.
                                                    BHAnimationUtils.INSTANCE
                                                            .translationAlphaView(mIvPop, ViewUtils
                                                                    .dip2px(MyApplication
                                                                            .getContext(), 55) +
                                                                    ViewUtils.dip2px
                                                                            (MyApplication
                                                                                    .getContext(), 15), 0,
                                                                    0.2f, 1.0f, 300, inAnimationListener);
                                                }
                                            }, 500);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Transparent bar, grey search style and grey message icon; it clears the other two flags so
     * leaving and re-entering this range restyles again.
     */
    private static void vertical_16(AppBarLayout appbar, TextView tvSearch, ImageView ivMsg,
            Context context) {
        if (!vertical_16) {
            vertical_200 = false;
            vertical_16 = true;
            vertical_other = false;
            appbar.setBackgroundColor(Color.argb(0, 35, 197, 163));
            tvSearch.setBackgroundResource(R.drawable.search_start_style);
            tvSearch.setTextColor(ContextCompat.getColor(context, R.color.color_A8ACBC));
            Drawable left = ContextCompat.getDrawable(context, R
                    .drawable.ic_searchbar_dark);
            ivMsg.setImageResource(R.drawable.ic_message_grey);
            // setCompoundDrawables draws a drawable at its bounds, so without setBounds the icon
            // would have zero size.
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            tvSearch.setCompoundDrawables(left, null, null, null);
        }
    }

    /**
     * Opaque bar with white search text and icons, applied once each time the offset passes 200.
     */
    private static void vertical_200(AppBarLayout appbar, TextView tvSearch, ImageView ivMsg,
            Context context) {
        if (!vertical_200) {
            vertical_200 = true;
            vertical_16 = false;
            vertical_other = false;
            appbar.setBackgroundColor(Color.argb(255, 35, 197, 163));
            tvSearch.setBackgroundResource(R.drawable.search_end_style);
            Drawable left = ContextCompat.getDrawable(context, R
                    .drawable.ic_searchbar_white);
            ivMsg.setImageResource(R.drawable.common_mailbox_white_img);
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            tvSearch.setCompoundDrawables(left, null, null, null);
            tvSearch.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * Clears vertical_200 so crossing 200 again reapplies the white style; it never sets
     * vertical_other itself, so the grey style is applied again on every event from 0 to 200.
     */
    private static void vertical_other(AppBarLayout appbar, TextView tvSearch, ImageView ivMsg,
            Context context) {
        if (!vertical_other) {
            vertical_200 = false;
            tvSearch.setBackgroundResource(R.drawable.search_start_style);
            tvSearch.setTextColor(ContextCompat.getColor(context, R.color.color_A8ACBC));
            Drawable left = ContextCompat.getDrawable(context, R
                    .drawable.ic_searchbar_dark);
            ivMsg.setImageResource(R.drawable.ic_message_grey);
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            tvSearch.setCompoundDrawables(left, null, null, null);
        }
    }

    /**
     * Builds the show listener when shown is true and the hide listener when false; setUp uses it
     * to replace listeners that onDestroy set to null.
     */
    private static AnimatorListenerAdapter createPopListener(final boolean shown) {
        return new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                isShowPop = shown;
            }
        };
    }

    /**
     * Clears pending popup callbacks and drops the handler and both listeners. A later setUp
     * creates a new handler and new listeners.
     */
    public static void onDestroy() {
        outAnimationListener = null;
        inAnimationListener = null;
        if (mHandler != null) {
            // Queued reshows are removed before the handler is dropped, or they could still run
            // against the destroyed fragment's image view.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
