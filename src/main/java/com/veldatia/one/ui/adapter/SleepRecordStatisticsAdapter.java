/*
 * Draws a horizontally scrolling bar chart of sleep records: each record is a column with a sleep
 * bar and a deep-sleep bar, and an empty spacer sits at each end. Columns are one sixth of the
 * screen width, and spacers are 2.5 columns wide. With a 2.5-column spacer, the first column's
 * centre is 3 columns in, which is half the screen, so the first and last bars can be scrolled to
 * the middle. The column highlighted is the one whose adapter position equals mSelectPoi, which
 * the caller sets; taps are reported through OnItemClickListener.
 */
package com.veldatia.one.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.model.sleep.SleepRecordStatistics;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SleepRecordStatisticsAdapter extends RecyclerView.Adapter<SimpleRcvViewHolder> {

    private final int TYPE_NORMAL = 1;
    private final int TYPE_OCCUPIED = 2;

    private List<SleepRecordStatistics.SleepRecordInfo> mList;

    private OnItemClickListener mListener;

    private int mSelectPoi;

    public SleepRecordStatisticsAdapter(List<SleepRecordStatistics.SleepRecordInfo> list) {
        mList = list;
    }

    @Override
    public int getItemCount() {
        // A null list gives no items; otherwise the two spacers are added, so 7 records give 9
        // items with bars at positions 1 to 7, and an empty list shows only the two spacers.
        return mList == null ? 0 : mList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == getItemCount() - 1) {
            return TYPE_OCCUPIED;
        }
        return TYPE_NORMAL;
    }

    @Override
    public SimpleRcvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        //占位
        if (viewType == TYPE_OCCUPIED) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sleep_record_bar_chart_occupy, parent, false);
            // Width is set once when the holder is created, because a holder never changes type.
            // For example, a 1080px screen gives 180px columns and 450px spacers.
            updateViewWidth(view, getOccupiedItemWidth());
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sleep_record_bar_chart_normal, parent, false);
            updateViewWidth(view, getItemWidth());
        }

        return new SimpleRcvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleRcvViewHolder holder, int position) {
        // Spacers carry no data, so there is nothing to bind.
        if (getItemViewType(position) != TYPE_NORMAL) {
            return;
        }
        SleepRecordStatistics.SleepRecordInfo info = mList.get(position - 1);
        View viewSleepDuration = holder.getView(R.id.view_sleep_duration);
        View viewDeepDuration = holder.getView(R.id.view_deep_duration);
        TextView time = holder.getView(com.veldatia.boohee_shop.R.id.tv_time);

        // Bar height is the ratio times the chart height in pixels, truncated to an int: 0.5 of
        // 300px gives 150px. The ratio is not clamped.
        updateViewHeight(viewSleepDuration, ((int) (info.sleepGoalRatio * getBarChartMaxHeight())));
        updateViewHeight(viewDeepDuration, ((int) (info.deepGoalRatio * getBarChartMaxHeight())));

        time.setText(info.indicatorName);

        // mSelectPoi is an adapter position, spacer included, so the first record is selected with
        // 1. Its default of 0 is a spacer, so no bar is highlighted until it is set.
        if (position == mSelectPoi) {
            viewSleepDuration.setSelected(true);
            viewDeepDuration.setSelected(true);
            time.setSelected(true);
        } else {
            viewSleepDuration.setSelected(false);
            viewDeepDuration.setSelected(false);
            time.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.itemClickListener(view, holder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Stores the value only; the caller has to notify the adapter before the highlight moves.
     */
    public void setSelectPoi(int selectPoi) {
        mSelectPoi = selectPoi;
    }

    public int getSelectPoi() {
        return mSelectPoi;
    }

    /**
     * Changes the view's existing layout params in place. These exist because the view was
     * inflated against the parent. The new size takes effect after requestLayout.
     */
    private void updateViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.requestLayout();
    }

    private void updateViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.requestLayout();
    }

    /**
     * getDimension returns the dimension already converted to pixels as a float.
     */
    private float getBarChartMaxHeight() {
        return MyApplication.getContext().getResources().getDimension(R.dimen.sr_bar_chart_height);
    }

    private int getItemWidth() {
        return (int) (ViewUtils.getScreenWidth(MyApplication.getContext()) / 6.0f);
    }

    private int getOccupiedItemWidth() {
        return (int) (getItemWidth() * 2.5f);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void itemClickListener(View view, int position);
    }
}
