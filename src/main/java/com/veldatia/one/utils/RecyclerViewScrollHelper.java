package com.veldatia.one.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scrolls a list so that a given item lands at the top, even when it is already on screen
 * (scrollToPosition alone stops as soon as the item is visible).
 */
public class RecyclerViewScrollHelper {

    private final RecyclerView mRecyclerView;

    public RecyclerViewScrollHelper(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void accurateScrollTo(int position) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }
}
