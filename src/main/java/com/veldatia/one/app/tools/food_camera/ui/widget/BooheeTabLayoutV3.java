/*
 * A tab bar that scrolls horizontally and selects the tab sitting under the screen midpoint. It
 * works like the TextView version, but each tab is inflated from a layout holding a name label and
 * a VIP badge. setupChild builds the tabs inside a BooheeTabStrip. Measure and scroll callbacks
 * run setCenterChild, which styles only each tab's name label and updates centerViewIndex.
 * Releases and clicks go through scrollToTab, which centres the tab and also notifies the
 * listener. Padding set in onSizeChanged lets the end tabs reach the centre.
 */
package com.veldatia.one.app.tools.food_camera.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.veldatia.one.widgets.tablayout.BooheeTabUtils;
import com.veldatia.tools_library.food_photo.entity.TabModelV2;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class BooheeTabLayoutV3 extends HorizontalScrollView {

    /**
     * Holds the models from the last setupChild, in the same order as the strip's children, so
     * getSelected can map centerViewIndex back to a model.
     */
    private List<TabModelV2> mTabList = new ArrayList<>();

    private int unselectColor;
    private int selectColor;
    /**
     * This size and selectTextSize are in dp and converted with dip2px on every highlight pass.
     * That pass is the only place tab text gets sized.
     */
    private int textSize = 15;
    private int selectTextSize = 15;
    private BooheeTabStrip tabStrip;
    /**
     * Holds the index of the tab last found under the screen midpoint. It starts at 0 and is left
     * unchanged when no tab covers the midpoint.
     */
    private int centerViewIndex;
    private OnTabClickListener onTabClickListener;

    public BooheeTabLayoutV3(Context context) {
        this(context, null);
    }

    public BooheeTabLayoutV3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BooheeTabLayoutV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHorizontalScrollBarEnabled(false);
        // All tabs live inside this strip, the scroll view's only direct child.
        tabStrip = new BooheeTabStrip(context, attrs);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Styles the centred tab right after measuring, before any scroll has happened.
        setCenterChild();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Pad both ends so the first and last tabs can be scrolled to the centre.
        if (tabStrip.getChildCount() > 0) {
            View firstChild = tabStrip.getChildAt(0);
            View lastChild = tabStrip.getChildAt(tabStrip.getChildCount() - 1);
            // With w = 1080, a first tab 200 wide and no margin, start = (1080 - 200) / 2 = 440.
            // At scrollX 0 the first tab is then centred, and the end padding does the same for
            // the last tab.
            int start = (w - BooheeTabUtils.getMeasuredWidth(firstChild)) / 2 - BooheeTabUtils.getMarginStart(
                    firstChild);
            int end = (w - BooheeTabUtils.getMeasuredWidth(lastChild)) / 2 - BooheeTabUtils.getMarginEnd(lastChild);

            // Fixes the strip's minimum width at its current measured width before the padding is
            // applied.
            tabStrip.setMinimumWidth(tabStrip.getMeasuredWidth());
            // This padding is recomputed only on a size change, so tabs set up after layout do not
            // update it until the size changes again.
            ViewCompat.setPaddingRelative(this, start, getPaddingTop(), end, getPaddingBottom());
            // Lets tabs draw inside the padded area instead of being clipped at it.
            setClipToPadding(false);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        setCenterChild();
    }

    private void setCenterChild() {
        // The screen midpoint in pixels, compared below with on-screen tab positions.
        int i = getResources().getDisplayMetrics().widthPixels / 2;

        // Highlight the tab covering the horizontal centre of the screen.
        for (int j = 0; j < tabStrip.getChildCount(); j++) {
            int[] cords = new int[2];
            tabStrip.getChildAt(j).getLocationOnScreen(cords);
            int l = cords[0];
            int t = cords[0] + tabStrip.getChildAt(j).getWidth();
            // Each inflated tab must contain a tv_tab_name view, because only that label is
            // recoloured and resized.
            TextView name = tabStrip.getChildAt(j).findViewById(R.id.tv_tab_name);
            // The test is inclusive, so a tab ending exactly on the midpoint also matches, and the
            // last match sets centerViewIndex.
            if (l <= i && t >= i) {
                name.setTextColor(selectColor);
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dip2px(getContext(), selectTextSize));
                centerViewIndex = j;
            } else {
                name.setTextColor(unselectColor);
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dip2px(getContext(), textSize));
            }
        }
    }

    public void setUnselectColor(int unselectColor) {
        this.unselectColor = unselectColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectTextSize(int selectTextSize) {
        this.selectTextSize = selectTextSize;
    }

    /**
     * A null or empty list leaves the current tabs unchanged. Any other list replaces both the
     * models and the views.
     */
    public void setupChild(List<TabModelV2> tabModelList) {
        if (tabModelList == null || tabModelList.size() == 0) {
            return;
        }
        mTabList.clear();
        tabStrip.removeAllViews();
        mTabList.addAll(tabModelList);
        for (TabModelV2 tabModel : tabModelList) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_widget_tab_camera, null);
            ConstraintLayout constraintLayout = tabView.findViewById(com.belnofen.baby_library.R.id.constraint_layout);
            TextView tabName = tabView.findViewById(R.id.tv_tab_name);
            SuperButton tabVip = tabView.findViewById(R.id.sbt_tab_vip);
            boolean needVip = tabModel.isNeedVip;
            // INVISIBLE rather than GONE keeps the badge's space, so tabs with and without the
            // badge share the same layout.
            tabVip.setVisibility(needVip ? View.VISIBLE : View.INVISIBLE);
            tabName.setText(tabModel.tabName);
            constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The click listener goes on the constraint_layout view. A click maps to an index only
            // if that view is itself a direct child of the strip.
            constraintLayout.setOnClickListener(new InternalTabClickListener());
            tabStrip.addView(tabView);


        }
    }

    /**
     * Invalid positions return without scrolling or notifying anyone. Left-to-right example: a
     * first tab 200 wide and a selected tab 300 wide starting at 800, with no margins, give 800 -
     * (200 - 300) / 2 = 850.
     */
    public void scrollToTab(int position) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (position < 0 || position >= tabStripChildCount) {
            return;
        }

        boolean isLayoutRtl = BooheeTabUtils.isLayoutRtl(this);
        View selectedChild = tabStrip.getChildAt(position);
        View firstChild = tabStrip.getChildAt(0);
        int targetScrollX = 0;
        // The right-to-left branch computes the same thing from end edges and end margins.
        if (isLayoutRtl) {
            int firstChildContainerWidth = BooheeTabUtils.getWidth(firstChild) + BooheeTabUtils.getMarginEnd(
                    firstChild);
            int selectedChildContainerWidth = BooheeTabUtils.getWidth(selectedChild) + BooheeTabUtils.getMarginEnd(
                    selectedChild);

            targetScrollX = BooheeTabUtils.getEnd(selectedChild) - BooheeTabUtils.getMarginEnd(
                    selectedChild) - (firstChildContainerWidth - selectedChildContainerWidth) / 2;

        } else {
            int firstChildContainerWidth = BooheeTabUtils.getWidth(firstChild) + BooheeTabUtils.getMarginStart(
                    firstChild);
            int selectedChildContainerWidth = BooheeTabUtils.getWidth(selectedChild) + BooheeTabUtils.getMarginStart(
                    selectedChild);

            targetScrollX = BooheeTabUtils.getStart(selectedChild) - BooheeTabUtils.getMarginStart(
                    selectedChild) - (firstChildContainerWidth - selectedChildContainerWidth) / 2;
        }

        smoothScrollTo(targetScrollX, 0);

        // A target of 0 may mean no scroll occurs, so the highlight is refreshed directly.
        if (targetScrollX == 0) {
            setCenterChild();
        }

        // The listener fires on every valid call here, so clicks and drag releases both report the
        // position.
        if (null != onTabClickListener) {
            onTabClickListener.onTabClicked(position);
        }
    }

    /**
     * Returns the centred tab's tabDes, or an empty string when there are no models or the index
     * falls outside the list.
     */
    public String getSelected() {
        if (mTabList == null || mTabList.size() == 0) {
            return "";
        }
        if (centerViewIndex < mTabList.size()) {
            return mTabList.get(centerViewIndex).tabDes;
        }
        return "";
    }

    public int getSelectedIndex() {
        return centerViewIndex;
    }

    private class InternalTabClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Finds the clicked view's index by identity; scrollToTab then notifies the
                // listener.
                if (v == tabStrip.getChildAt(i)) {
                    scrollToTab(i);
                    break;
                }
            }
            // Reports the click to the analytics library.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // DOWN and MOVE go to the base class for dragging. UP is handled here alone, so there is
        // no fling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                // A release snaps to the tab currently under the midpoint and, through
                // scrollToTab, notifies the listener.
                scrollToTab(centerViewIndex);
                break;
        }
        // Every touch event is reported as consumed, even actions with no case.
        return true;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClicked(int index);
    }
}
