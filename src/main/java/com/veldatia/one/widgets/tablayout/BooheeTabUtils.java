/*
 * Static helpers that read a view's width, edges and margins. They return 0 when the view is null,
 * and the margin helpers also return 0 when the layout params carry no margins. isLayoutRtl
 * decides through ViewCompat which physical side counts as start, so the start and end helpers
 * swap left and right in right-to-left layouts.
 */
package com.veldatia.one.widgets.tablayout;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout measures of tab views, each 0 for a null view, with start and end following the layout
 * direction.
 */
public class BooheeTabUtils {

    private BooheeTabUtils() {
    }

    public static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static int getWidth(View view) {
        // Layout width, which stays 0 until the view has been laid out; getMeasuredWidth gives the
        // size from the last measure pass instead.
        return view == null ? 0 : view.getWidth();
    }

    public static int getMeasuredWidth(View view) {
        return view == null ? 0 : view.getMeasuredWidth();
    }

    /** The left edge in LTR layouts, the right edge in RTL ones. */
    public static int getStart(View view) {
        if (view == null) {
            return 0;
        }
        return isLayoutRtl(view) ? view.getRight() : view.getLeft();
    }

    public static int getEnd(View view) {
        if (view == null) {
            return 0;
        }
        return isLayoutRtl(view) ? view.getLeft() : view.getRight();
    }

    public static int getMarginStart(View view) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // In RTL the start margin is the right one, so rightMargin 8 and leftMargin 4 give 8.
        return isLayoutRtl(view) ? lp.rightMargin : lp.leftMargin;
    }

    public static int getMarginEnd(View view) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return isLayoutRtl(view) ? lp.leftMargin : lp.rightMargin;
    }
}
