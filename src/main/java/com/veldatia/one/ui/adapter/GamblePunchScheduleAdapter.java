/*
 * Lays out a row of check-in calendar cells from a list of records, one cell per record, linked by
 * connector lines. Each cell shows the record's date, a running day number taken from its
 * position, and a check mark only when that record is checked. The list is kept as given and never
 * changed here.
 */
package com.veldatia.one.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.model.other.GamblePunchCalendarRecord;

import java.util.List;

public class GamblePunchScheduleAdapter extends RecyclerView.Adapter<GamblePunchScheduleAdapter.ViewHolder> {

    private List<GamblePunchCalendarRecord> mDataList;

    public GamblePunchScheduleAdapter(List<GamblePunchCalendarRecord> dataList) {
        this.mDataList = dataList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView  tvDate;
        private TextView  tvDayCount;
        private ImageView ivChecked;
        /**
         * Connector halves drawn on each side of a cell; neighbouring cells' halves meet to form
         * one continuous line.
         */
        private View  viewLineLeft, viewLineRight;

        public ViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tv_date);
            tvDayCount = view.findViewById(R.id.tv_day_count);
            ivChecked = view.findViewById(R.id.iv_checked);
            viewLineLeft = view.findViewById(R.id.view_line_left);
            viewLineRight = view.findViewById(R.id.view_line_right);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gamble_schedule_calendar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The first cell hides its left line and the last hides its right, so the chain has no
        // loose ends; with a single record both are hidden. INVISIBLE keeps their space so every
        // cell stays the same width.
        if (position == 0) {
            holder.viewLineLeft.setVisibility(View.INVISIBLE);
        } else {
            holder.viewLineLeft.setVisibility(View.VISIBLE);
        }
        if (position == mDataList.size() - 1) {
            holder.viewLineRight.setVisibility(View.INVISIBLE);
        } else {
            holder.viewLineRight.setVisibility(View.VISIBLE);
        }
        holder.tvDate.setText(mDataList.get(holder.getAdapterPosition()).date + "");
        // For example, the third record in the list shows 3.
        holder.tvDayCount.setText((holder.getAdapterPosition() + 1) + "");// 打卡次数是集合位置+1
        if (mDataList.get(holder.getAdapterPosition()).checked) {
            holder.ivChecked.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the mark's space, unlike the connector lines above.
            holder.ivChecked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
