/*
 * A horizontally scrolling tab bar that treats the tab under the screen's horizontal midpoint as
 * selected and restyles tabs as the view scrolls. setupChild fills a single BooheeTabStrip with
 * plain TextView tabs. Measuring and every scroll change call setCenterChild, which recolours and
 * resizes the tabs and records centerViewIndex. Releasing a drag or clicking a tab calls
 * scrollToTab, which smooth-scrolls that tab to the centre. The padding added in onSizeChanged
 * lets the first and last tabs reach the centre. Callers read the result through getSelected or
 * getSelectedIndex, and the click listener hears about tapped tabs.
 */
package com.veldatia.one.app.tools.food_camera.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.widgets.tablayout.BooheeTabUtils;
import com.veldatia.tools_library.food_photo.entity.TabModel;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class BooheeTabLayoutV2 extends HorizontalScrollView {

    /**
     * Holds a copy of the models from the last setupChild, in the same order as the strip's
     * children, so getSelected can turn centerViewIndex back into a model.
     */
    private List<TabModel> mTabList = new ArrayList<>();

    private int unselectColor;
    private int selectColor;
    /**
     * This size and selectTextSize are in dp and are converted with dip2px each time they are
     * applied. A change therefore shows only on the next setupChild or the next highlight pass.
     */
    private int textSize = 15;
    private int selectTextSize = 15;
    private BooheeTabStrip tabStrip;
    /**
     * Holds the index of the tab last found under the screen midpoint. It starts at 0 and keeps
     * its old value when no tab covers the midpoint.
     */
    private int centerViewIndex;
    private OnTabClickListener onTabClickListener;

    public BooheeTabLayoutV2(Context context) {
        this(context, null);
    }

    public BooheeTabLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BooheeTabLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHorizontalScrollBarEnabled(false);
        // The strip is the scroll view's one direct child, and all tabs are added to it rather
        // than to this view.
        tabStrip = new BooheeTabStrip(context, attrs);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-highlighting after each measure styles the centred tab before any scroll has
        // happened.
        setCenterChild();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Pad both ends so the first and last tabs can be scrolled to the centre.
        if (tabStrip.getChildCount() > 0) {
            View firstChild = tabStrip.getChildAt(0);
            View lastChild = tabStrip.getChildAt(tabStrip.getChildCount() - 1);
            // The padding puts the first tab's centre at the view's centre when scrollX is 0. For
            // example, w = 1080, a first tab 200 wide and no margin give start = (1080 - 200) / 2
            // = 440, so that tab spans 440 to 640 around 540. The end padding is computed the same
            // way for the last tab.
            int start = (w - BooheeTabUtils.getMeasuredWidth(firstChild)) / 2 - BooheeTabUtils.getMarginStart(
                    firstChild);
            int end = (w - BooheeTabUtils.getMeasuredWidth(lastChild)) / 2 - BooheeTabUtils.getMarginEnd(lastChild);

            // Pins the strip's minimum width to its current measured width before the padding
            // changes.
            tabStrip.setMinimumWidth(tabStrip.getMeasuredWidth());
            // Padding is computed only when the size changes, so tabs set up after layout get
            // fresh padding only on a later size change.
            ViewCompat.setPaddingRelative(this, start, getPaddingTop(), end, getPaddingBottom());
            // Without this, tabs scrolled into the padded area would be clipped instead of drawn
            // there.
            setClipToPadding(false);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        setCenterChild();
    }

    private void setCenterChild() {
        // Gets the screen midpoint in pixels; it is compared against screen coordinates, not
        // view-local ones.
        int i = getResources().getDisplayMetrics().widthPixels / 2;

        // Highlight the tab covering the horizontal centre of the screen.
        for (int j = 0; j < tabStrip.getChildCount(); j++) {
            int[] cords = new int[2];
            tabStrip.getChildAt(j).getLocationOnScreen(cords);
            int l = cords[0];
            // t is the tab's right edge on screen. The test below is inclusive, so a tab whose
            // edge sits exactly on the midpoint also counts, and the later matching index is what
            // stays in centerViewIndex.
            int t = cords[0] + tabStrip.getChildAt(j).getWidth();

            if (l <= i && t >= i) {
                ((TextView) tabStrip.getChildAt(j)).setTextColor(selectColor);
                ((TextView) tabStrip.getChildAt(j)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtils.dip2px(getContext(), selectTextSize));
                centerViewIndex = j;
            } else {
                ((TextView) tabStrip.getChildAt(j)).setTextColor(unselectColor);
                ((TextView) tabStrip.getChildAt(j)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtils.dip2px(getContext(), textSize));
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
     * A null or empty list is ignored and the existing tabs stay. Any other list replaces the
     * model list and every tab view.
     */
    public void setupChild(List<TabModel> tabModelList) {
        if (tabModelList == null || tabModelList.size() == 0) {
            return;
        }
        mTabList.clear();
        tabStrip.removeAllViews();
        mTabList.addAll(tabModelList);
        for (TabModel tabModel : tabModelList) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabModel.tabName);
            // New tabs take unselectColor and textSize as they are at this moment, so the colour
            // and size setters should be called before setupChild.
            tab.setTextColor(unselectColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dip2px(getContext(), textSize));
            tab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Each tab gets 30dp of horizontal padding and fills the strip's height.
            tab.setPadding(ViewUtils.dip2px(getContext(), 30.0F), 0, ViewUtils.dip2px(getContext(), 30.0F), 0);
            tab.setOnClickListener(new InternalTabClickListener());
            tabStrip.addView(tab);
        }
    }

    /**
     * Out-of-range positions, including any position when there are no tabs, do nothing. For
     * left-to-right layout, a first tab 200 wide and a selected tab 300 wide starting at 800, with
     * no margins, give 800 - (200 - 300) / 2 = 850. The subtracted half-difference offsets the
     * start padding, which was sized for the first tab's width.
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
        // The right-to-left branch mirrors the same formula using end edges and end margins.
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

        // At a target of 0 the view may already be in place, so no scroll callback would fire to
        // refresh the highlight; it is run directly instead.
        if (targetScrollX == 0) {
            setCenterChild();
        }
    }

    /**
     * Returns the tabDes of the centred tab, or an empty string when there are no models or the
     * index is beyond the list.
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

    public int getSelectedIndex(){
        return centerViewIndex;
    }

    private class InternalTabClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // The clicked view is matched to its index by identity among the strip's children.
                if (v == tabStrip.getChildAt(i)) {
                    if (onTabClickListener != null) {
                        // The listener is notified before the scroll starts. A drag snap through
                        // onTouchEvent does not notify it here.
                        onTabClickListener.onTabClicked(i);
                    }
                    scrollToTab(i);
                    break;
                }
            }
            // Reports the click to the analytics library once the scroll has been requested.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only DOWN and MOVE reach the base class, which provides finger dragging. UP never
        // reaches it, so a release snaps instead of flinging.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                // On release, scrolls to whichever tab the drag left under the midpoint.
                scrollToTab(centerViewIndex);
                break;
        }
        // Every event is consumed, including actions the switch ignores.
        return true;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClicked(int index);
    }
}
