/*
 * Feeds a row of step-count bars to a RecyclerView. A padding item is added before and after the
 * data, so index i in the list appears at adapter position i + 1. Widths come from the screen
 * width at construction. The bar height scale is read once, from the first normal holder's
 * container layout. Selection and click positions both use adapter positions, including the
 * leading padding item, so the listener's value can be passed straight back to setSelectPoi.
 */
package com.veldatia.one.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.model.status.StepRecordStatistics;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class StepRecordBarChartAdapter extends RecyclerView.Adapter<StepRecordBarChartAdapter.SimpleViewHolder> {

    /**
     * Doubles as the view type of padding items and as the number of padding items added to the
     * count.
     */
    private final int         OCCUPIED_ITEM    = 2;
    private       List<StepRecordStatistics.StepInfo> mList;
    /**
     * Adapter position of the highlighted bar. -1 highlights none.
     */
    private int mSelectPoi = -1;
    private OnItemClickListener mListener;
    /**
     * Zero until the first NormalViewHolder is built. Binding always follows holder creation, so
     * it is set by the time a height is computed.
     */
    private int mBarChartMaxHeight;
    private int mBarChartItemWidth;
    private int mOccupiedItemWidth;


    public StepRecordBarChartAdapter(List<StepRecordStatistics.StepInfo> list) {
        mList = list;
        mBarChartItemWidth = getItemWidth();
        mOccupiedItemWidth = getOccupiedItemWidth();
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no items at all, not even padding. Otherwise seven entries
        // give nine positions, 0 to 8.
        return mList == null || mList.size() == 0 ? 0 : mList.size() + OCCUPIED_ITEM;
    }

    @Override
    public int getItemViewType(int position) {
        // With seven entries, positions 0 and 8 are padding and positions 1 to 7 are bars.
        if (position == 0) {
            return OCCUPIED_ITEM;
        }
        else if (position == mList.size() + 1) {
            return OCCUPIED_ITEM;
        }
        else {
            return 1;
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == OCCUPIED_ITEM) {
            return new OccupiedViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_step_record_bar_chart_occupy, parent, false));
        }
        else {
            return new NormalViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_step_record_bar_chart_normal, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            // Subtracts one for the leading padding item, so adapter position 1 reads list index
            // 0.
            StepRecordStatistics.StepInfo stepInfo = mList.get(holder.getAdapterPosition() - 1);

            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;

            // The ratio scales the bar against the container's usable height. For example, a ratio
            // of 0.5 with a 180 px maximum gives a 90 px bar. requestLayout is needed for a
            // changed height to take effect.
            normalViewHolder.viewBarChart.getLayoutParams().height = (int) (stepInfo.barChartRatio * mBarChartMaxHeight);
            normalViewHolder.viewBarChart.requestLayout();

            normalViewHolder.tvTime.setText(stepInfo.indicatorName);

            // The bar and its label are both set on every bind, because recycled holders may still
            // carry an earlier selected state.
            if (holder.getAdapterPosition() == mSelectPoi) {
                normalViewHolder.viewBarChart.setSelected(true);
                normalViewHolder.tvTime.setSelected(true);
            }
            else {
                normalViewHolder.viewBarChart.setSelected(false);
                normalViewHolder.tvTime.setSelected(false);
            }

            normalViewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mListener != null) {
                        // Reads the position at click time rather than the bound one, so the value
                        // stays right after items move.
                        mListener.itemClickListener(view, holder.getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    private int getItemWidth() {
        // On a 1080 px wide screen this gives 180 px, so about six bars fit across.
        return (int) (ViewUtils.getScreenWidth(MyApplication.getContext()) / 6f);
    }

    private int getOccupiedItemWidth() {
        // 180 px bars give 450 px padding items at each end.
        return (int) (getItemWidth() * 2.5f);
    }


    /**
     * Only stores the position and does not notify the adapter. Callers must refresh the affected
     * rows for the highlight to change.
     */
    public void setSelectPoi(int selectPoi) {
        if (selectPoi == mSelectPoi) {
            return;
        }
        mSelectPoi = selectPoi;
    }

    public int getSelectPoi() {
        return mSelectPoi;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {

        public SimpleViewHolder(View itemView) {
            super(itemView);
            // Binding runs in the base constructor, so subclass fields are filled before the
            // subclass constructor bodies read them.
            ButterKnife.bind(this, itemView);
        }
    }

    public class OccupiedViewHolder extends SimpleViewHolder {

        @BindView(R.id.view)
        View view;

        public OccupiedViewHolder(View itemView) {
            super(itemView);
            view.getLayoutParams().width = mOccupiedItemWidth;
        }
    }

    public class NormalViewHolder extends SimpleViewHolder {
        @BindView(R.id.view_bar_chart)
        View          viewBarChart;
        @BindView(R.id.fl_bar_chart_container)
        FrameLayout   flBarChartContainer;
        @BindView(R.id.tv_time)
        TextView      tvTime;
        @BindView(R.id.ll_item)
        LinearLayout  llItem;

        public NormalViewHolder(View itemView) {
            super(itemView);
            if (mBarChartMaxHeight == 0) {
                // Takes the container's fixed layout height minus 10 dp. This relies on the layout
                // giving that height in pixels.
                mBarChartMaxHeight = flBarChartContainer.getLayoutParams().height - ViewUtils.dip2px(MyApplication.getContext(), 10);
            }
            llItem.getLayoutParams().width = mBarChartItemWidth;

        }
    }

    public interface OnItemClickListener {
        void itemClickListener(View view, int position);
    }
}
