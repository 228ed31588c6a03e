/*
 * A vertical menu tile: a 54dp icon with a badge pinned to the right inside a RelativeLayout, and
 * a single-line label below. setPopMenuItem fills it in one of two ways. Configured items supply
 * the label text, a local drawable or a URL-loaded icon, and an optional badge with its own
 * colour. Other items use the drawable and title and hide the badge. A touch listener grows the
 * tile while pressed and restores it on release or cancel, without consuming the touch.
 */
package com.veldatia.one.widgets.homeMenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;

public class PopSubView2 extends LinearLayout {

    /**
     * Scale applied while pressed: 1.2 makes the tile 20% larger in each direction.
     */
    private static final float factor = 1.2f;

    private ImageView icon;
    private TextView textView;
    private TextView mTvTip;

    public PopSubView2(Context context) {
        this(context, null);
    }

    public PopSubView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopSubView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        RelativeLayout mRlAddImg = new RelativeLayout(context);

        // The badge is a SuperButton held in a TextView field and stays GONE until a configured
        // item supplies badge text.
        mTvTip = new SuperButton(context);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        mTvTip.setVisibility(GONE);
        mTvTip.setTextColor(Color.WHITE);
        mTvTip.setTextSize(10);
        mTvTip.setBackgroundResource(R.drawable.bg_add_menu_item);
        // 5dp of horizontal padding on each side of the badge text and none vertically, so the
        // pill's height follows the text.
        int hp = ViewUtils.dip2px(context, 5);
        mTvTip.setPadding(hp, 0, hp, 0);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewUtils.dip2px(context, 54.0f),
                ViewUtils.dip2px(context, 54.0f));
        leftParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // This replaces the CENTER_INSIDE set earlier, so icons are stretched to fill the fixed
        // 54dp square.
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        mRlAddImg.addView(icon, leftParams);
        mRlAddImg.addView(mTvTip, rightParams);

        addView(mRlAddImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        // Full-width params with centred gravity keep the single-line label centred under the icon
        // whatever the tile's width.
        LayoutParams textLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setMaxLines(1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#373D52"));
        textLayoutParams.topMargin = ViewUtils.dip2px(context, 7.0f);
        textLayoutParams.bottomMargin = ViewUtils.dip2px(context, 18.0f);
        addView(textView, textLayoutParams);

        setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Every ACTION_DOWN starts a grow animation on the whole tile, and UP or
                        // CANCEL animates back to 1.
                        scaleViewAnimation(PopSubView2.this, factor);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scaleViewAnimation(PopSubView2.this, 1);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // and click listeners still run.
                return false;
            }
        });
    }

    public void setPopMenuItem(PopMenuItem menuItem) {
        if (null != menuItem) {

            // Configured items read getText, while the other branch reads getTitle.
            if (menuItem.isConfig()) {
                try {
                    textView.setText(menuItem.getText());
                    if (menuItem.isLocalDrawable) {
                        icon.setImageDrawable(menuItem.getDrawable());
                    } else {
                        // Non-local configured icons are loaded from getIcon_url through
                        // ImageLoaderProxy, with icon_add_scan_burden passed as the drawable
                        // argument.
                        ImageLoaderProxy.load(menuItem.getIcon_url(), R.drawable.icon_add_scan_burden, icon);
                    }
                    // Empty badge text leaves the badge visibility unchanged from any earlier
                    // binding.
                    if (!TextUtils.isEmpty(menuItem.getBadge_text())) {
                        mTvTip.setVisibility(VISIBLE);
                        mTvTip.setText(menuItem.getBadge_text());
                        if (!TextUtils.isEmpty(menuItem.getBadge_bg_color())) {
                            // mutate() gives this view its own copy of the drawable, so
                            // recolouring does not change other views using bg_add_menu_item. The
                            // cast requires the background to be a GradientDrawable.
                            GradientDrawable gradientDrawable = (GradientDrawable) mTvTip.getBackground().mutate();
                            // Color.parseColor throws on a string it cannot parse. The catch below
                            // then hides the badge.
                            gradientDrawable.setColor(Color.parseColor(menuItem.getBadge_bg_color()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception in this branch the badge is hidden, and any label text or
                    // icon already set stays in place.
                    mTvTip.setVisibility(GONE);
                }
            } else {
                icon.setImageDrawable(menuItem.getDrawable());
                textView.setText(menuItem.getTitle());
                mTvTip.setVisibility(GONE);
            }
        }

    }

    private void scaleViewAnimation(View view, float scaleFactor) {
        // Each call starts an 80 ms animation from the current scale, so a release in the middle
        // of a grow shrinks back from wherever the grow had reached.
        view.animate().scaleX(scaleFactor).scaleY(scaleFactor).setDuration(80).start();
    }

}
