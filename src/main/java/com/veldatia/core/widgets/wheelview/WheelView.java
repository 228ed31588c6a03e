/*
 * A vertical picker that draws its items as centred text rows, highlights the row nearest the
 * middle, and lets touch drag, fling or tap it to another row. All motion lives in one pixel
 * offset, mScrollOffset. Drags change it directly, a Scroller animates it for flings and snapping,
 * and computeScroll copies the Scroller's position back during drawing. When an animation ends,
 * onSettled rounds the offset to a row, stores it as the selection and calls the listener. setData
 * and setSelectedItemPosition set the offset directly and report nothing.
 */
package com.veldatia.core.widgets.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: shows five rows with the selected one in the middle, scrolls and flings
 * by touch, settles on the nearest row and then reports it to the OnItemSelectedListener. Items
 * are shown by IWheelEntity.getWheelText() or toString().
 */
public class WheelView<T> extends View {

    /**
     * Called with the wheel, the item and its index each time motion settles on a row, even when
     * that row was already selected.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelView<?> wheelView, Object data, int position);
    }

    /**
     * Rows the default height holds; onDraw paints one more row beyond these on each side, so a
     * row sliding in during a drag is already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animates only the y axis of mScrollOffset; x is always passed as 0.
     */
    private final Scroller mScroller;
    /**
     * Read from the device configuration in the constructor: the drag threshold in pixels and the
     * fling speed range in pixels per second.
     */
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * Obtained on the first touch of a gesture and recycled on up or cancel, so it holds only the
     * current gesture's movements.
     */
    private VelocityTracker mVelocityTracker;

    private List<T> mData = new ArrayList<>();
    private int mSelectedItemPosition;
    private OnItemSelectedListener mOnItemSelectedListener;
    private boolean mCurved;
    /**
     * How strongly rows shrink with their distance from the middle when curved: 1 full, 0 flat.
     */
    private float mCurvedArcDirectionFactor = 1f;
    private boolean mShowDivider;
    /**
     * When set, only the selected row is drawn in this typeface; the others keep the paint's own.
     */
    private Typeface mSelectedTypeface;
    private int mNormalTextColor = Color.parseColor("#A0A0A0");
    private int mSelectedTextColor = Color.parseColor("#333333");
    private float mTextSize;
    /**
     * Row height in pixels, 44dp truncated to an int; once the wheel has settled, the offset is
     * always a multiple of it.
     */
    private int mItemHeight;
    /**
     * Scroll offset in pixels: item i is centred when mScrollOffset == i * mItemHeight.
     */
    private int mScrollOffset;
    /**
     * mLastY is where the last applied drag step ended; mDownY is where the finger went down and
     * is used only for the slop test.
     */
    private float mLastY;
    private float mDownY;
    private boolean mDragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Base text size, 18sp in pixels; onDraw scales from it for each row and restores it
        // afterwards.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        // Centre alignment makes the x passed to drawText the middle of the text.
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mTextSize);
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        // A null list becomes an empty one; the given list is kept as is, not copied, so later
        // changes to it show on the next draw.
        mData = data == null ? new ArrayList<T>() : data;
        // Stops any fling so it cannot settle on, and report, an index from the old data.
        mScroller.forceFinished(true);
        // Keeps the current index when it still fits, else moves to the last item: selection 8
        // with 5 new items becomes 4.
        setSelectedItemPosition(Math.min(mSelectedItemPosition, Math.max(mData.size() - 1, 0)));
        requestLayout();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return mSelectedItemPosition;
    }

    /**
     * Moves to the item without reporting it; an index outside the data is ignored.
     */
    public void setSelectedItemPosition(int position) {
        // && binds before ||, so a negative index is always rejected, but the upper bound is
        // checked only when there is data; an accepted index also moves the offset so its row is
        // drawn centred.
        if (position < 0 || position >= mData.size() && !mData.isEmpty()) {
            return;
        }
        mSelectedItemPosition = position;
        mScrollOffset = position * mItemHeight;
        invalidate();
    }

    /**
     * The same move; the wheel shows the item at once whether or not a scroll was asked for.
     */
    public void setSelectedItemPosition(int position, boolean isSmoothScroll) {
        setSelectedItemPosition(position);
    }

    public T getSelectedItemData() {
        if (mSelectedItemPosition >= 0 && mSelectedItemPosition < mData.size()) {
            return mData.get(mSelectedItemPosition);
        }
        return null;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return mOnItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setCurved(boolean curved) {
        mCurved = curved;
        invalidate();
    }

    public void setCurvedArcDirectionFactor(float factor) {
        // Clamped to the range 0 to 1; 1.5 becomes 1.
        mCurvedArcDirectionFactor = Math.max(0f, Math.min(factor, 1f));
        invalidate();
    }

    /**
     * Draws a line above and below the middle row.
     */
    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
        invalidate();
    }

    public Typeface getTypeface() {
        return mPaint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
        invalidate();
    }

    public void setTypeface(Typeface typeface, boolean selectedItemOnly) {
        if (selectedItemOnly) {
            mSelectedTypeface = typeface;
            invalidate();
        } else {
            setTypeface(typeface);
        }
    }

    /**
     * Sets only the selected row's colour; the other rows keep mNormalTextColor.
     */
    public void setTextColor(int selectedColor) {
        mSelectedTextColor = selectedColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus padding and a width of six base text sizes plus padding;
        // resolveSize lets an exact or at-most parent spec win.
        int height = resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize((int) (mTextSize * 6) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        // Middle of the padded content area: with width 300, left padding 20 and right padding 0,
        // centerX is 160.
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        // Index of the centred row widened by three rows each way; an offset of 3*h+10 gives rows
        // 0 to 6, which the loop then clamps to the data.
        int first = mScrollOffset / mItemHeight - VISIBLE_ITEMS / 2 - 1;
        int last = mScrollOffset / mItemHeight + VISIBLE_ITEMS / 2 + 1;
        // Kept so the per-row typeface swap can be undone after the loop.
        Typeface normalTypeface = mPaint.getTypeface();
        for (int i = Math.max(first, 0); i <= Math.min(last, mData.size() - 1); i++) {
            // Row i sits i rows below row 0; subtracting the offset puts the centred row at
            // centerY.
            float itemCenter = centerY + i * mItemHeight - mScrollOffset;
            float distance = Math.abs(itemCenter - centerY) / mItemHeight;
            // Distance in rows from the middle; at most one row is under half a row away, and only
            // that row is drawn as selected.
            boolean selected = distance < 0.5f;
            mPaint.setColor(selected ? mSelectedTextColor : mNormalTextColor);
            mPaint.setTypeface(selected && mSelectedTypeface != null ? mSelectedTypeface : normalTypeface);
            // When curved, size falls 15% per row times the factor, with a floor of 60%: two rows
            // out with factor 1 gives 0.7 of the base size.
            float scale = mCurved ? Math.max(0.6f, 1f - distance * 0.15f * mCurvedArcDirectionFactor) : 1f;
            mPaint.setTextSize(mTextSize * scale);
            // Unselected rows fade by 70 alpha per row, down to a floor of 60: one row out gives
            // 185.
            mPaint.setAlpha(selected ? 255 : (int) Math.max(60, 255 - distance * 70));
            // ascent is negative, so this baseline puts the text's vertical middle on itemCenter.
            float baseline = itemCenter - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(textOf(mData.get(i)), centerX, baseline, mPaint);
        }
        // Restores the base size and typeface, which the loop changed for each row, before the
        // dividers and the next frame.
        mPaint.setTextSize(mTextSize);
        mPaint.setTypeface(normalTypeface);
        if (mShowDivider) {
            mPaint.setColor(mNormalTextColor);
            // The dividers mark the top and bottom edges of the middle row, half a row above and
            // below centerY.
            canvas.drawLine(getPaddingLeft(), centerY - mItemHeight / 2f, getWidth() - getPaddingRight(), centerY - mItemHeight / 2f, mPaint);
            canvas.drawLine(getPaddingLeft(), centerY + mItemHeight / 2f, getWidth() - getPaddingRight(), centerY + mItemHeight / 2f, mPaint);
        }
    }

    /**
     * Uses the IWheelEntity text first, then toString; a null item draws as an empty string.
     */
    private String textOf(T item) {
        if (item instanceof IWheelEntity) {
            return ((IWheelEntity) item).getWheelText();
        }
        return item == null ? "" : item.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled or empty wheel leaves the gesture to other views.
        if (!isEnabled() || mData.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling or snap so the finger takes over at the current offset.
                mScroller.forceFinished(true);
                mLastY = mDownY = event.getY();
                mDragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                // Dragging starts once the finger is more than the touch slop from where it went
                // down; until then mLastY stays at the down point, so the first drag step includes
                // the slop distance.
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A finger moving down (positive dy) lowers the offset and brings earlier rows
                    // to the middle; clampOffset stops the drag at the first and last row.
                    mScrollOffset = clampOffset(mScrollOffset - (int) dy);
                    mLastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the device maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = mVelocityTracker.getYVelocity();
                if (!mDragging) {
                    // A tap on a row above or below the middle moves to that row.
                    float centerY = getHeight() / 2f;
                    // Rounds the tap's distance from the middle to whole rows: with 44px rows, a
                    // tap 50px below gives round(1.14) = 1, the next item.
                    int rows = Math.round((event.getY() - centerY) / mItemHeight);
                    settleTo(mSelectedItemPosition + rows);
                } else if (Math.abs(velocity) > mMinFlingVelocity) {
                    // The velocity is negated for the same reason dy is subtracted, and the fling
                    // is bounded to the range 0 to maxOffset.
                    mScroller.fling(0, mScrollOffset, 0, (int) -velocity, 0, 0, 0, maxOffset());
                    // Moves the fling's end to the nearest row: a final offset of 300 with 44px
                    // rows gives round(6.82) = 7, so 308, which is then clamped.
                    int target = Math.round(mScroller.getFinalY() / (float) mItemHeight);
                    mScroller.setFinalY(clampOffset(target * mItemHeight));
                    invalidate();
                } else {
                    // A slow release snaps to the nearest row.
                    settleTo(Math.round(mScrollOffset / (float) mItemHeight));
                }
                releaseVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also snaps to a row.
                settleTo(Math.round(mScrollOffset / (float) mItemHeight));
                releaseVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true up to and including the step that reaches the end, so
        // isFinished is true on that last step and onSettled runs once per animation.
        if (mScroller.computeScrollOffset()) {
            mScrollOffset = mScroller.getCurrY();
            invalidate();
            if (mScroller.isFinished()) {
                onSettled();
            }
        }
    }

    private void settleTo(int position) {
        int target = clampOffset(position * mItemHeight);
        // Animates over 200 ms from the current offset to the row's clamped offset.
        mScroller.startScroll(0, mScrollOffset, 0, target - mScrollOffset, 200);
        invalidate();
        // With nothing to move, it reports at once; forcing the finish keeps computeScroll from
        // reporting a second time after an empty animation.
        if (target == mScrollOffset) {
            mScroller.forceFinished(true);
            onSettled();
        }
    }

    private void onSettled() {
        // Snaps to the nearest row in range, makes it the selection and reports it, even when it
        // equals the previous selection.
        int position = Math.round(mScrollOffset / (float) mItemHeight);
        position = Math.max(0, Math.min(position, mData.size() - 1));
        mScrollOffset = position * mItemHeight;
        mSelectedItemPosition = position;
        invalidate();
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(this, mData.get(position), position);
        }
    }

    private int maxOffset() {
        // Offset of the last row: 10 rows of 44px give 396, and an empty list gives 0.
        return Math.max(mData.size() - 1, 0) * mItemHeight;
    }

    private int clampOffset(int offset) {
        return Math.max(0, Math.min(offset, maxOffset()));
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
