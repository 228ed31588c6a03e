/*
 * Spaces RecyclerView items horizontally by position, with 6dp outer margins at both ends and 6dp
 * on each side of inner items.
 */
package com.veldatia.tools_library.period_record.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.core.util.extensionfunc.VIewExKt;

public class LogItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int total = parent.getAdapter().getItemCount();
        // Neighbouring insets add up, so gaps next to the first or last item are 6dp and gaps
        // between inner items 12dp; with a single item, only the left inset applies.
        if (position == 0){
            outRect.left = VIewExKt.dp2px(6);
            outRect.right = 0;
        }else if (position == total-1){
            outRect.right = VIewExKt.dp2px(6);
            outRect.left = 0;
        }else{
            outRect.left = VIewExKt.dp2px(6);
            outRect.right = VIewExKt.dp2px(6);
        }
    }
}
