// Stand-in for vlayout (com.alibaba.android.vlayout), not on Maven Central: a section whose items fill a grid of spanCount columns.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {
    private int spanCount;
    private int vGap;
    private int hGap;
    private boolean autoExpand = true;

    public GridLayoutHelper(int spanCount) {
        this(spanCount, -1, 0, 0);
    }

    public GridLayoutHelper(int spanCount, int itemCount) {
        this(spanCount, itemCount, 0, 0);
    }

    public GridLayoutHelper(int spanCount, int itemCount, int vGap, int hGap) {
        this.spanCount = Math.max(1, spanCount);
        this.vGap = vGap;
        this.hGap = hGap;
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public int getHGap() {
        return hGap;
    }

    public void setHGap(int hGap) {
        this.hGap = hGap;
    }

    @Override
    public int getVGap() {
        return vGap;
    }

    public void setVGap(int vGap) {
        this.vGap = vGap;
    }

    public void setGap(int gap) {
        vGap = gap;
        hGap = gap;
    }

    /** Whether the items of a last, short row widen to fill it. */
    @Override
    public boolean isAutoExpand() {
        return autoExpand;
    }

    public boolean getAutoExpand() {
        return autoExpand;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }
}
