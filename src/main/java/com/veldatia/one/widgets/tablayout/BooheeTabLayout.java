/*
 * Builds one TextView per tab model inside a horizontal LinearLayout and scrolls that row.
 * selectedIndex is -1 until a tab is selected, and goes back to -1 whenever setupChild rebuilds
 * the tabs. scrollToTab is the only place that sets the selection: it recolours every tab and
 * centres the chosen one. A tap calls it before the listener, so the listener already sees
 * getSelectedIndex() equal to the tapped position.
 */
package com.veldatia.one.widgets.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A scrolling row of tabs named by their models. A tap selects a tab and tells the listener;
 * scrollToTab selects one from code without telling it.
 */
public class BooheeTabLayout extends HorizontalScrollView {

    public interface OnTabChangeListener {
        void onTabChanged(int selectPosition);
    }

    /**
     * The only child the scroll view holds; all tabs live in it, so its child count is the tab
     * count.
     */
    private final LinearLayout tabStrip;
    private OnTabChangeListener onTabChangeListener;
    private int selectedIndex = -1;

    public BooheeTabLayout(Context context) {
        this(context, null);
    }

    public BooheeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
    }

    public void setupChild(List<? extends TabModelInterface> tabs) {
        tabStrip.removeAllViews();
        selectedIndex = -1;
        // 14 dp of side padding per tab, for example 42 pixels at density 3.
        int padding = Math.round(14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToTab(position);
                    if (onTabChangeListener != null) {
                        // Called on every tap, even when the tapped tab was already selected.
                        onTabChangeListener.onTabChanged(position);
                    }
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void scrollToTab(int position) {
        // Out-of-range positions change nothing; this includes any position before setupChild has
        // added tabs.
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        selectedIndex = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            // Every tab is recoloured, not only the old and new ones, so the colours match the
            // selection after any sequence of calls.
            tab.setTextColor(i == position ? Color.parseColor("#00C4B3") : Color.parseColor("#373D52"));
        }
        final View selected = tabStrip.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() {
                // Centres the tab in the view. With a tab at left 300 and 120 wide in a view 1080
                // wide, the target is 300 - 480 = -180, which the scroll view keeps within its
                // range as 0. Because the scroll is posted, the offsets are read when the runnable
                // runs, not when scrollToTab is called.
                smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
            }
        });
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
