/*
 * Builds one equal-width tab per page of the attached ViewPager's adapter inside a horizontal
 * LinearLayout, colours the tab of the pager's current item, and paints an indicator bar under the
 * tabs. setViewPager must come first. It registers a page listener whose scroll callbacks store
 * currentPosition and currentOffset, which onDraw uses to slide the bar between two tabs, and
 * whose selection callback recolours the tabs. notifyDataSetChanged rebuilds every tab from the
 * adapter and is rerun by the text size and caps setters, so those settings reach all tabs at
 * once.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs titled by a ViewPager's page titles, with a line under the current one; a tap on
 * a tab shows its page, and the line follows the pages as they are swiped.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Sole child of the scroll view, holding the tabs in adapter order so that child i is page i.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar thickness in pixels, 2dp scaled by the screen density; at a density of 3 it is 6.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    /**
     * Page to the left of the current scroll point, as reported by onPageScrolled; onDraw places
     * the bar from it.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page; 0 means the bar sits
     * wholly under currentPosition's tab.
     */
    private float currentOffset;
    /** Tab text size in pixels; 0 keeps the default of 15sp. */
    private int textSize;
    private boolean allCaps = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width so the weighted tabs share that
        // width.
        setFillViewport(true);
        // ViewGroups skip onDraw by default, and the indicator is painted there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(Color.parseColor("#00C4B3"));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Stored rather than drawn here so onDraw can interpolate; invalidate asks for a
                // redraw with the new values.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Only the text colours follow selection; the bar follows the scroll callbacks.
                updateTabs();
            }
        });
        notifyDataSetChanged();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        notifyDataSetChanged();
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Cleared first so a rebuild never keeps old tabs; with no pager or adapter the strip
        // stays empty and onDraw paints nothing.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Final copy of i so each click listener opens its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            if (textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            tab.setAllCaps(allCaps);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Resyncs the bar with the pager's page, since a rebuild brings no scroll callback of its
        // own.
        currentPosition = pager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        // -1 matches no child, so without a pager every tab gets the unselected colour.
        int selected = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i))
                    .setTextColor(i == selected ? Color.parseColor("#00C4B3") : Color.parseColor("#373D52"));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // Clamped to the last tab in case currentPosition is beyond the rebuilt tab count.
        View tab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        // Both edges move toward the next tab: with currentOffset 0.5, the tab at 0..100 and the
        // next at 100..240, the bar spans 50..170.
        if (currentOffset > 0 && currentPosition + 1 < tabsContainer.getChildCount()) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
