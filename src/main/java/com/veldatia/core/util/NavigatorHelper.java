/*
 * Keeps the last reported visibility (0 to 1) of every page in mVisible. It raises onEnter or
 * onLeave only when a page's value changes. onPageScrolled derives visibility from the fractional
 * scroll position. onPageSelected pairs a deselect with a select. Reaching the idle state snaps
 * every page to fully shown or hidden. setTotalCount must be called before scrolling, because the
 * per-page array is sized by it.
 */
package com.veldatia.core.util;

import android.support.v4.view.ViewPager;

/**
 * Turns ViewPager scroll callbacks into per-page events for an indicator: how far each page has
 * entered (becomes visible) or left, and which page is selected.
 */
public class NavigatorHelper {

    public interface OnNavigatorScrollListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }

    private OnNavigatorScrollListener mListener;
    private int mTotalCount;
    /**
     * -1 means no page is selected yet. Until then, no onDeselected call is made.
     */
    private int mCurrentIndex = -1;
    private float mLastPosition;
    private float[] mVisible = new float[0];
    private boolean mSkimOver;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public void setNavigatorScrollListener(OnNavigatorScrollListener listener) {
        mListener = listener;
    }

    /**
     * When true, pages passed over during a jump also get enter and leave events.
     */
    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = Math.max(totalCount, 0);
        // Resets every page's stored visibility to 0, except the selected page, which stays at 1.
        mVisible = new float[mTotalCount];
        if (mCurrentIndex >= 0 && mCurrentIndex < mTotalCount) {
            mVisible[mCurrentIndex] = 1f;
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener == null || mTotalCount == 0) {
            return;
        }
        float current = position + positionOffset;
        boolean leftToRight = current >= mLastPosition;
        mLastPosition = current;
        for (int i = 0; i < mTotalCount; i++) {
            // While a programmatic jump is settling and skim-over is off, only the two pages
            // around the scroll position and the selected page are updated. Pages in between keep
            // their values and get no events.
            if (!mSkimOver && mScrollState == ViewPager.SCROLL_STATE_SETTLING
                    && i != position && i != position + 1 && i != mCurrentIndex) {
                continue;
            }
            // A page's visibility is 1 minus its distance from the scroll position. For example,
            // position 2 with offset 0.3 gives 2.3, so page 2 gets 0.7, page 3 gets 0.3, and the
            // other pages get 0.
            float visible = Math.max(0f, 1f - Math.abs(i - current));
            notifyVisible(i, visible, leftToRight);
        }
    }

    public void onPageSelected(int position) {
        if (position == mCurrentIndex) {
            return;
        }
        int old = mCurrentIndex;
        mCurrentIndex = position;
        if (mListener != null) {
            if (old >= 0 && old < mTotalCount) {
                mListener.onDeselected(old, mTotalCount);
            }
            if (position >= 0 && position < mTotalCount) {
                mListener.onSelected(position, mTotalCount);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE && mListener != null) {
            // At idle, every page gets its final 0 or 1. This finishes any enter or leave that
            // stopped partway.
            boolean leftToRight = mCurrentIndex >= mLastPosition;
            for (int i = 0; i < mTotalCount; i++) {
                notifyVisible(i, i == mCurrentIndex ? 1f : 0f, leftToRight);
            }
        }
    }

    private void notifyVisible(int index, float visible, boolean leftToRight) {
        float before = mVisible[index];
        // Equal values return early, which keeps repeated callbacks at the same offset from
        // raising events again.
        if (visible == before) {
            return;
        }
        mVisible[index] = visible;
        if (visible > before) {
            mListener.onEnter(index, mTotalCount, visible, leftToRight);
        } else {
            // The leave percent is the visibility lost. For example, a drop from 1 to 0.7 reports
            // onLeave with 0.3. mListener is non-null here because both callers check it first.
            mListener.onLeave(index, mTotalCount, 1f - visible, leftToRight);
        }
    }
}
