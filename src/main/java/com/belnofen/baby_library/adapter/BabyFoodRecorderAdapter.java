/*
 * Shows a list of baby food records as a RecyclerView of name labels and forwards taps to a
 * listener as list positions. The caller swaps the whole list through setDataList, which redraws
 * every row. Each bound row either shows the record's name with a click handler or, when the name
 * is empty, is cleared. Clicks also report the tapped view to the analytics helper.
 */
package com.belnofen.baby_library.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnofen.common_library.R;
import com.belnofen.common_library.model.baby.BabyFoodItemRsp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BabyFoodRecorderAdapter extends RecyclerView.Adapter<BabyFoodRecorderAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so later changes to it show only after a notify
     * call.
     */
    private List<BabyFoodItemRsp> mDataList;

    private OnHistoryItemClickListener onHistoryItemClickListener;

    public BabyFoodRecorderAdapter(OnHistoryItemClickListener onHistoryItemClickListener) {
        this.onHistoryItemClickListener = onHistoryItemClickListener;
        mDataList = new ArrayList<>();
    }

    /**
     * A null list is ignored and the previous rows stay on screen.
     */
    public void setDataList(List<BabyFoodItemRsp> list) {
        if (list == null) {
            return;
        }
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_food_recorded, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BabyFoodItemRsp itemRsp = mDataList.get(position);
        // Rows with a null or empty name show no text and have no click handler.
        if (TextUtils.isEmpty(itemRsp.name)) {
            holder.tvFoodName.setText(null);
            holder.tvFoodName.setOnClickListener(null);
            return;
        }
        holder.tvFoodName.setText(itemRsp.name);

        // The position is read at click time, so it follows rows that moved since binding; it can
        // be NO_POSITION (-1) while the adapter is mid-update.
        holder.tvFoodName.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onHistoryItemClickListener != null) {
                    onHistoryItemClickListener.onClick(holder.getAdapterPosition());
                }
                // Tracking runs on every tap, even with no listener set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    //内部类，绑定控件
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvFoodName;

        public ViewHolder(View view) {
            super(view);
            tvFoodName = view.findViewById(R.id.tv_baby_food_name);
        }
    }

    public interface OnHistoryItemClickListener {

        void onClick(int position);
    }
}
