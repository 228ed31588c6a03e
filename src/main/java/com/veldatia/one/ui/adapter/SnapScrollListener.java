/*
 * Snaps a horizontal RecyclerView so the child nearest the display's horizontal centre ends up
 * centred, then reports that child's adapter position. onScrolled sets mScrolled when the list
 * really moves, and onScrollStateChanged uses and clears the flag once scrolling goes idle. The
 * RecyclerView and its layout manager are captured on the first state change and kept from then
 * on. Centres are measured in screen coordinates against the display width, not against the
 * RecyclerView's own bounds.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.veldatia.one.MyApplication;

public class SnapScrollListener extends RecyclerView.OnScrollListener {

    private boolean mScrolled = false;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    private onSnapListener mListener;

    public interface onSnapListener {
        void onSnap(int postion, View view);
    }

    public SnapScrollListener(onSnapListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        init(recyclerView);
        // Only an idle state that follows real movement snaps. The corrective smoothScrollBy moves
        // the list too, so it sets mScrolled again, and its own idle state runs another pass that
        // reports the child then found nearest the centre.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
            mScrolled = false;
            snapToTargetExistingView();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx != 0 || dy != 0) {
            mScrolled = true;
        }
    }

    private void init(RecyclerView recyclerView) {
        // Fields are filled once; if the listener is later attached to another RecyclerView, it
        // keeps the first one.
        if (mRecyclerView != null && mLayoutManager != null) {
            return;
        }
        mRecyclerView = recyclerView;
        mLayoutManager = recyclerView.getLayoutManager();
    }

    private void snapToTargetExistingView() {
        if (mRecyclerView == null) {
            return;
        }
        if (mLayoutManager == null) {
            return;
        }
        View snapView = findSnapView();
        if (snapView == null) {
            return;
        }
        // The distance is the screen centre minus the view centre. With a centre of 540 and a view
        // centre of 700, the distance is -160, and scrolling by +160 moves that view left onto the
        // centre.
        int distanceToFinalSnap = calculateDistanceToFinalSnap(snapView);
        if (distanceToFinalSnap != 0) {
            mRecyclerView.smoothScrollBy(-distanceToFinalSnap, 0);
        }
        if (mListener != null) {
            // Reported at once with the chosen child's position, before the smooth scroll has
            // finished.
            mListener.onSnap(mLayoutManager.getPosition(snapView), snapView);
        }
    }

    private int calculateDistanceToFinalSnap(View snapView) {
        int[] loc = new int[2];
        snapView.getLocationOnScreen(loc);
        int currentViewCenterX = (int) (loc[0] + snapView.getWidth() / 2f);
        return getScreenCenterX() - currentViewCenterX;
    }

    private View findSnapView() {
        if (mLayoutManager == null) {
            return null;
        }
        int visibleCount = mLayoutManager.getChildCount();
        if (visibleCount == 0) {
            return null;
        }
        View targetView = null;
        int minDistance = Integer.MAX_VALUE;
        int targetCenterX = getScreenCenterX();
        for (int i = 0; i < visibleCount; i++) {
            int[] loc = new int[2];
            View child = mLayoutManager.getChildAt(i);
            child.getLocationOnScreen(loc);
            int currentViewCenterX = (int) (loc[0] + child.getWidth() / 2f);
            int distance = targetCenterX - currentViewCenterX;
            // Strict comparison means that when two children are equally close, the earlier child
            // wins.
            if (minDistance > Math.abs(distance)) {
                minDistance = Math.abs(distance);
                targetView = child;
            }
        }
        return targetView;
    }

    private int getScreenCenterX() {
        WindowManager wm = (WindowManager) MyApplication.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        // Half the default display width; with no WindowManager the centre is 0, the left edge.
        return wm.getDefaultDisplay().getWidth() / 2;
    }
}
