/*
 * Draws a vertical column of index letters and turns touches on it into scrolls of a linked list.
 * setmSourceDatas sorts the caller's data in place through the helper and, when
 * setNeedRealIndex(true) came first, replaces the letters with the tags the data actually has. A
 * touch maps its y position to a letter, shows that letter in the optional pressed view and
 * scrolls the layout manager to the first item with that tag. The pressed view is hidden again on
 * release or cancel.
 */
package com.veldatia.one.widgets.citypicker.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.widgets.citypicker.IndexBar.bean.BaseIndexPinyinBean;
import com.veldatia.one.widgets.citypicker.IndexBar.helper.IIndexBarDataHelper;
import com.veldatia.one.widgets.citypicker.IndexBar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Side bar of index letters. Setting the source data sorts it in place (by the helper) and, with
 * needRealIndex, shows only the letters the data has. Touching a letter shows it in the pressed
 * text view and scrolls the list to the first item with that tag.
 */
public class IndexBar extends View {
    /**
     * The full 27-entry index, shown until setmSourceDatas replaces it with the data's own tags.
     */
    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final IIndexBarDataHelper mDataHelper = new IndexBarDataHelperImpl();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(DEFAULT_INDEX));
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private boolean mNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Preferred height per letter, used only when measuring; drawing and touch use letterHeight(),
     * which splits the actual height evenly.
     */
    private final int mLetterHeight;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mLetterHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    }

    /** The view that shows the pressed letter; hidden while nothing is pressed. */
    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        if (mPressedShowTextView != null) mPressedShowTextView.setVisibility(GONE);
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        mNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * Sorts the caller's list in place, so the adapter must show this same list for the scroll
     * positions to match. The index is rebuilt from the data only if setNeedRealIndex(true) was
     * called before this; otherwise the current letters stay. requestLayout follows because the
     * measured height depends on the letter count.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        mDataHelper.sortSourceDatas(sourceDatas);
        if (mNeedRealIndex) {
            mIndexDatas = new ArrayList<>();
            mDataHelper.getSortedIndexDatas(sourceDatas, mIndexDatas);
        }
        requestLayout();
        return this;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is twice the text width of "W" plus padding. Height is 16dp per letter plus
        // padding, so 27 letters at density 2.0 give 27 × 32 = 864 px. resolveSize lets an exact
        // or at-most parent spec override these.
        int width = getPaddingLeft() + getPaddingRight() + (int) mPaint.measureText("W") * 2;
        int height = getPaddingTop() + getPaddingBottom() + mLetterHeight * mIndexDatas.size();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float letterHeight() {
        int count = mIndexDatas.size();
        // Returns 0 for an empty index so onTouchEvent can stop early instead of dividing by zero.
        return count == 0 ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / count;
    }

    @Override protected void onDraw(Canvas canvas) {
        float height = letterHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            // Subtracting half of ascent + descent from the cell's middle centers the glyph
            // vertically, since ascent is negative and descent positive.
            float baseline = getPaddingTop() + height * i + height / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mIndexDatas.get(i), x, baseline, mPaint);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float height = letterHeight();
                if (height <= 0) return true;
                // The touch y is mapped to a cell and clamped, so a finger dragged above the bar
                // selects the first letter and one dragged below it the last. Returning true on
                // DOWN keeps MOVE and UP events coming to this view.
                int index = (int) ((event.getY() - getPaddingTop()) / height);
                index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
                onIndexPressed(mIndexDatas.get(index));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedShowTextView != null) mPressedShowTextView.setVisibility(GONE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Scrolls to the first item with the tag, which heads its group because the data were sorted;
     * offset 0 puts that item at the top. A tag that no item has, which is possible with the
     * default index, leaves the list where it is.
     */
    private void onIndexPressed(String tag) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(VISIBLE);
            mPressedShowTextView.setText(tag);
        }
        if (mLayoutManager == null || mSourceDatas == null) return;
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).baseIndexTag)) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
