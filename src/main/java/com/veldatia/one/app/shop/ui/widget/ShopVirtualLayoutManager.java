/*
 * Extends the vlayout manager so that smooth scrolling uses a LinearSmoothScroller whose scroll
 * time is capped. The scroller takes its direction from this manager's
 * computeScrollVectorForPosition, and any exception while the scroller is built or started is
 * caught and dropped.
 */
package com.veldatia.one.app.shop.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;

public class ShopVirtualLayoutManager extends VirtualLayoutManager {

    public ShopVirtualLayoutManager(@NonNull Context context) {
        super(context);
    }

    public ShopVirtualLayoutManager(@NonNull Context context, int orientation) {
        super(context, orientation);
    }

    public ShopVirtualLayoutManager(@NonNull Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       final int position) {
        try {
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(
                    recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return ShopVirtualLayoutManager.this.
                            computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected int calculateTimeForScrolling(int dx) {
                    // Long distances are timed as if they were 3000 pixels. For example, a
                    // 5000-pixel jump takes as long as a 3000-pixel one, while anything at or
                    // under 3000 keeps its normal time.
                    if (dx > 3000) {
                        dx = 3000;
                    }

                    return super.calculateTimeForScrolling(dx);
                }

            };

            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);

        } catch (Exception e) {

        }
    }
}
