// Stand-in for vlayout (com.alibaba.android.vlayout), not on Maven Central: the layout manager of a DelegateAdapter: a grid fine enough for every section's columns.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {

    /** Divisible by every column count a section uses (1 to 6, 10, 12, 15, 20, 30). */
    static final int SPANS = 60;

    public VirtualLayoutManager(Context context) {
        this(context, VERTICAL);
    }

    public VirtualLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public VirtualLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, SPANS, orientation, reverseLayout);
    }
}
