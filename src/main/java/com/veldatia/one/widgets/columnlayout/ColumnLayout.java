/*
 * Shows a horizontally scrolling strip of bar columns and keeps one of them selected at the centre
 * of the screen. setupChild reverses the caller's data, builds one ColumnView per item inside a
 * single LinearLayout child, and measures each column. initView then pads the scroll view so the
 * first and last columns can reach the centre. After a drag, onTouchEvent waits a speed-based
 * delay and then calls setCenterChild, which picks the column under the display's middle, restyles
 * the strip and snaps to that column through scrollToColumn. Clicks take the same scrollToColumn
 * path, which shares centerViewIndex and isFirst with the other methods and reports positions in
 * the caller's original order.
 */
package com.veldatia.one.widgets.columnlayout;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.veldatia.one.widgets.tablayout.BooheeTabUtils;

public class ColumnLayout extends HorizontalScrollView {

    public static final String TAG = ColumnLayout.class.getSimpleName();
    /**
     * Fallback for getDimension when the attribute is unset; it is then handed to
     * TextView.setTextSize, which reads it as scaled pixels.
     */
    public static final int DEFAULT_TEXT_SIZE = 12;
    //滑动速度
    private int xVelocity = 0;
    //滑动时间
    private final int DEFAULT_DURATION = 800;

    /**
     * Delay in milliseconds between a finger lift and the snap to the centred column; each move
     * event recomputes it.
     */
    private int time = DEFAULT_DURATION;

    private OnColumnChangeListener onColumnChangeListener;

    /**
     * Holds the data in reversed order, matching the child order of ColumnStrip, so one index
     * addresses both.
     */
    private List<ColumnData> mColumnList = new ArrayList<>();

    /**
     * Only direct child of this scroll view; every ColumnView is added here.
     */
    private LinearLayout ColumnStrip;
    /**
     * Index in strip (reversed) order of the selected column, read by getSelected and
     * notifiChange.
     */
    private int centerViewIndex;
    ObjectAnimator animator = null;

    /**
     * Each "behind" value styles a column's first bar and each "front" value its second bar, via
     * ColumnView.
     */
    private int selected_background_behind;
    private int selected_background_front;
    private int normal_background_behind;
    private int normal_background_front;

    private float value_text_size;
    private int value_selected_text_color;
    private int value_normal_text_color;

    private VelocityTracker velocityTracker;

    /**
     * Reset by each setupChild; the first in-range scrollToColumn after that fades the view in and
     * clears it.
     */
    boolean isFirst = true;
    /**
     * Last width reported by onSizeChanged; it stays 0 until the first size change.
     */
    private int width;

    public ColumnLayout(Context context) {
        this(context, null);
    }

    public ColumnLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the seven styleable values by index 0 to 6, falling back to the app's column colours,
     * and creates the strip with the same attributes.
     */
    public ColumnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable
                .ColumnLayout);

        if (typedArray != null) {
            selected_background_behind = typedArray.getResourceId(0,
                    ContextCompat.getColor(context, R.color.column_selected_behind));
            selected_background_front = typedArray.getResourceId(1,
                    ContextCompat.getColor(context, R.color.column_selected_front));
            normal_background_behind = typedArray.getResourceId(2,
                    ContextCompat.getColor(context, R.color.column_normal_behind));
            normal_background_front = typedArray.getResourceId(3,
                    ContextCompat.getColor(context, R.color.column_normal_front));
            value_text_size = typedArray.getDimension(4,
                    DEFAULT_TEXT_SIZE);
            value_selected_text_color = typedArray.getColor(5,
                    ContextCompat.getColor(context, R.color.column_selected_text_color));
            value_normal_text_color = typedArray.getColor(6,
                    ContextCompat.getColor(context, R.color.column_nomal_text_color));
            typedArray.recycle();
        }
        setHorizontalScrollBarEnabled(false);
        ColumnStrip = new LinearLayout(context, attrs);
        addView(ColumnStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

    //sets the start and end padding in order to set the first and last views to
// be centrelised
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Reapplies the centring padding once the real width is known, since setupChild may run
        // while width is still 0.
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        initView();
    }

    /**
     * Pads so that scroll offset 0 centres the first column and the largest offset centres the
     * last one. Example: width 1080, first column 120 wide with no margin gives a start padding of
     * (1080 - 120) / 2 = 480. With no columns it leaves padding unchanged.
     */
    private void initView() {
        if (ColumnStrip.getChildCount() > 0) {
            View firstColumn = ColumnStrip.getChildAt(0);
            View lastColumn = ColumnStrip.getChildAt(ColumnStrip.getChildCount() - 1);

            // Uses the size from the UNSPECIFIED measure in setupChild, falling back to the
            // laid-out width when that gives 0.
            int startWidth = BooheeTabUtils.getMeasuredWidth(firstColumn);
            if (startWidth == 0) {
                startWidth = BooheeTabUtils.getWidth(firstColumn);
            }
            int endWidth = BooheeTabUtils.getMeasuredWidth(lastColumn);
            if (endWidth == 0) {
                endWidth = BooheeTabUtils.getWidth(lastColumn);
            }

            final int start = (width - startWidth) / 2 - BooheeTabUtils.getMarginStart(firstColumn);
            final int end = (width - endWidth) / 2 - BooheeTabUtils.getMarginEnd(lastColumn);

            ColumnStrip.setMinimumWidth(ColumnStrip.getMeasuredWidth());

            Log.d(TAG, "width : " + width + " start " + start + " end : " + end);
            ViewCompat.setPaddingRelative(this, start, getPaddingTop(), end, getPaddingBottom());
            // Lets columns draw into the padding area rather than being clipped at its edge.
            setClipToPadding(false);
        }
    }

    /**
     * Compares each column's on-screen span against the middle of the whole display, not of this
     * view. The column whose span contains it gets selected styling and a snap; all others get
     * normal styling. If no span contains the middle, nothing scrolls and the listener is not
     * called.
     */
    private void setCenterChild() {
        final int windowCenterX = getResources().getDisplayMetrics().widthPixels / 2;
        for (int i = 0; i < ColumnStrip.getChildCount(); i++) {
            int[] location = new int[2];
            ColumnStrip.getChildAt(i).getLocationOnScreen(location);
            int viewLeft = location[0];
            int viewRight = location[0] + ColumnStrip.getChildAt(i).getWidth();

            if (viewLeft <= windowCenterX && viewRight >= windowCenterX) {
                ((ColumnView) ColumnStrip.getChildAt(i)).setTextSize(value_text_size);
                ((ColumnView) ColumnStrip.getChildAt(i))
                        .setSelectedTextColor(value_selected_text_color);
                ((ColumnView) ColumnStrip.getChildAt(i))
                        .setColumnBehindBackground(selected_background_behind);
                ((ColumnView) ColumnStrip.getChildAt(i))
                        .setColumnFrontBackground(selected_background_front);
                // Re-snaps to the centred index.
                centerViewIndex = i;
                scrollToColumn(centerViewIndex);
                centerViewIndex = i;
            } else {
                ((ColumnView) ColumnStrip.getChildAt(i)).setTextSize(value_text_size);
                ((ColumnView) ColumnStrip.getChildAt(i))
                        .setSelectedTextColor(value_normal_text_color);
                ((ColumnView) ColumnStrip.getChildAt(i))
                        .setColumnBehindBackground(normal_background_behind);
                ((ColumnView) ColumnStrip.getChildAt(i))
                        .setColumnFrontBackground(normal_background_front);
            }
        }
    }


    /**
     * Hides the view and fades it out over 500 ms, then rebuilds every column; it stays invisible
     * until a later in-range scrollToColumn. A null or empty list returns at once and keeps the
     * old columns.
     */
    public void setupChild(List<ColumnData> list, int layoutHeight) {
        if (null == list || list.size() == 0) return;
        setVisibility(View.INVISIBLE);
        animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        animator.setDuration(500);
        animator.start();
        isFirst = true;
        mColumnList.clear();
        mColumnList.addAll(list);

        ColumnStrip.removeAllViews();

        //倒转坐标数据
        Collections.reverse(mColumnList);
        int column_1_height;
        int column_2_height;
        for (ColumnData calunmData : mColumnList) {
            // Percentages are fractions of layoutHeight: 0.5 with layoutHeight 300 gives 150.
            column_1_height = (int) (calunmData.lightPercent * layoutHeight);
            column_2_height = (int) (calunmData.deepPercent * layoutHeight);

            ColumnView columnView = new ColumnView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            // A height above layoutHeight is cut to layoutHeight - 20: 1.2 * 300 = 360 becomes
            // 280, while exactly 300 stays 300.
            column_1_height = column_1_height > layoutHeight ? layoutHeight - 20 :
                    column_1_height;
            column_2_height = column_2_height > layoutHeight ? layoutHeight - 20 :
                    column_2_height;

            columnView.setColumnBehindHeight(column_1_height);
            columnView.setColumnFrontHeight(column_2_height);
            columnView.setValue(calunmData.getValue());
            columnView.setNormalTextColor(value_normal_text_color);
            columnView.setTextSize(value_text_size);
            columnView.setColumnBehindBackground(normal_background_behind);
            columnView.setColumnFrontBackground(normal_background_front);
            columnView.setPadding(ViewUtils.dip2px(getContext(), 8),
                    0,
                    ViewUtils.dip2px(getContext(), 8),
                    0);
            columnView.setOnClickListener(new InternalColumnClickListener());
            ColumnStrip.addView(columnView, params);

            // Measuring with UNSPECIFIED specs gives each column a measured width before layout,
            // which initView reads.
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            columnView.measure(width, height);
        }
        // If width is still 0, the padding comes out negative, e.g. (0 - 120) / 2 = -60;
        // onSizeChanged later recomputes it.
        initView();
    }

    /**
     * Stores position before the range check. An out-of-range position returns without scrolling,
     * notifying or making the view visible.
     */
    public void scrollToColumn(int position) {
        centerViewIndex = position;
        int ColumnStripChildCount = ColumnStrip.getChildCount();
        if (ColumnStripChildCount == 0 || position < 0 || position >= ColumnStripChildCount) {
            return;
        }

        boolean isLayoutRtl = BooheeTabUtils.isLayoutRtl(this);
        View selectedColumn = ColumnStrip.getChildAt(position);
        View firstColumn = ColumnStrip.getChildAt(0);

        int scrollAmount;
        int firstChildWidth;
        int Width;
        int First;

        if (isLayoutRtl) {
            firstChildWidth = BooheeTabUtils.getWidth(firstColumn) + BooheeTabUtils.getMarginEnd
                    (firstColumn);
            Width = BooheeTabUtils.getWidth(selectedColumn) + BooheeTabUtils.getMarginEnd
                    (selectedColumn);
            First = BooheeTabUtils.getEnd(selectedColumn) - BooheeTabUtils.getMarginEnd
                    (selectedColumn);
            // Takes the selected column's start less its margin, shifted by half its width
            // difference from the first column, because initView's padding centres the first
            // column at offset 0. Example: first 120 wide, selected 100 wide, start 360, no
            // margins gives 360 - (120 - 100) / 2 = 350.
            scrollAmount = First - (firstChildWidth - Width) / 2;

        } else {
            firstChildWidth = BooheeTabUtils.getWidth(firstColumn) +
                    BooheeTabUtils.getMarginStart(firstColumn);
            Width = BooheeTabUtils.getWidth(selectedColumn) + BooheeTabUtils.getMarginStart
                    (selectedColumn);
            First = BooheeTabUtils.getStart(selectedColumn) - BooheeTabUtils.getMarginStart
                    (selectedColumn);
            scrollAmount = First - (firstChildWidth - Width) / 2;
        }
        smoothScrollTo(scrollAmount, 0);
        // Notifies on every in-range call, including clicks and snaps after a drag.
        notifiChange();
        setVisibility(View.VISIBLE);

        // The fade-in runs only once per setupChild, so later snaps do not flash the strip.
        if (isFirst) {
            isFirst = false;
            animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * Restyles the strip around a strip-order position without scrolling, notifying or changing
     * centerViewIndex; an out-of-range position leaves every column normal.
     */
    public void refreshView(int position) {

        for (int i = 0; i < ColumnStrip.getChildCount(); i++) {
            if (position == i) {
                ((ColumnView) ColumnStrip.getChildAt(i)).setTextSize(value_text_size);
                ((ColumnView) ColumnStrip.getChildAt(i))
                        .setSelectedTextColor(value_selected_text_color);
                ((ColumnView) ColumnStrip.getChildAt(i))
                        .setColumnFrontBackground(selected_background_front);
                ((ColumnView) ColumnStrip.getChildAt(i))
                        .setColumnBehindBackground(selected_background_behind);
            } else {
                ((ColumnView) ColumnStrip.getChildAt(i)).setTextSize(value_text_size);
                ((ColumnView) ColumnStrip.getChildAt(i))
                        .setNormalTextColor(value_normal_text_color);
                ((ColumnView) ColumnStrip.getChildAt(i))
                        .setColumnFrontBackground(normal_background_front);
                ((ColumnView) ColumnStrip.getChildAt(i))
                        .setColumnBehindBackground(normal_background_behind);
            }
        }
    }

    /**
     * Returns the label of the selected column, or an empty string when there is no data or the
     * index is past the end.
     */
    public String getSelected() {
        if (null == mColumnList || mColumnList.size() == 0) return "";
        if (centerViewIndex < mColumnList.size()) {
            return mColumnList.get(centerViewIndex).getValue();
        } else return "";
    }

    /**
     * Only move events feed the velocity tracker. The result of super is returned, so
     * HorizontalScrollView still performs its own scrolling and flinging.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = velocityTracker.obtain();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(ev);
                // Units of 1000 give pixels per second, and 3000 caps the magnitude.
                velocityTracker.computeCurrentVelocity(1000, 3000);
                xVelocity = (int) velocityTracker.getXVelocity();
                // With velocity capped at 3000 px/s, time grows with speed below 2000 px/s and
                // is 800 from 2000 up. A tap with no move keeps the
                // previous time, which starts at 800.
                time = (int) (Math.abs(xVelocity) / 2000F * DEFAULT_DURATION);
                time = time > DEFAULT_DURATION ? DEFAULT_DURATION : time;
                break;
            case MotionEvent.ACTION_UP:
                //速度越大设置时间越长

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCenterChild();
                    }
                }, time);

                break;
            case MotionEvent.ACTION_CANCEL:
                // The tracker is released only on cancel; otherwise the same tracker is kept for
                // later gestures.
                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Finds the clicked column by identity, snaps to it (which also notifies the listener) and
     * restyles the strip.
     */
    private class InternalColumnClickListener implements OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            for (int i = 0; i < ColumnStrip.getChildCount(); i++) {
                if (v == ColumnStrip.getChildAt(i)) {
                    centerViewIndex = i;
                    scrollToColumn(i);
                    ((ColumnView) ColumnStrip.getChildAt(i)).setTextSize(value_text_size);
                    ((ColumnView) ColumnStrip.getChildAt(i))
                            .setSelectedTextColor(value_selected_text_color);
                    ((ColumnView) ColumnStrip.getChildAt(i))
                            .setColumnFrontBackground(selected_background_front);
                    ((ColumnView) ColumnStrip.getChildAt(i))
                            .setColumnBehindBackground(selected_background_behind);
                } else {
                    ((ColumnView) ColumnStrip.getChildAt(i)).setTextSize(value_text_size);
                    ((ColumnView) ColumnStrip.getChildAt(i))
                            .setNormalTextColor(value_normal_text_color);
                    ((ColumnView) ColumnStrip.getChildAt(i))
                            .setColumnFrontBackground(normal_background_front);
                    ((ColumnView) ColumnStrip.getChildAt(i))
                            .setColumnBehindBackground(normal_background_behind);
                }
            }
            // Reports the click to the analytics SDK after the restyling.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Converts the strip index back to the caller's list order: with 5 columns, index 1 becomes 5
     * - 1 - 1 = 3. It does nothing when no listener is set.
     */
    private void notifiChange() {
        if (null == onColumnChangeListener || null == ColumnStrip) return;
        onColumnChangeListener.onColumnChanged(ColumnStrip.getChildCount() - 1 - centerViewIndex);
    }

    public void setOnColumnChangeListener(OnColumnChangeListener mListener) {
        this.onColumnChangeListener = mListener;
    }

    public interface OnColumnChangeListener {
        /**
         * The position counts from the start of the list passed to setupChild.
         */
        void onColumnChanged(int position);
    }
}
