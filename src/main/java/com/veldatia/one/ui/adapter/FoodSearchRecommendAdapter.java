/*
 * Shows a replaceable list of recommendation strings as chips and tells the listener the adapter
 * position of the tapped chip rather than its text. The list comes from the constructor or later
 * from setDataList, which swaps the reference and redraws every row. Binding stretches chips
 * inside Flexbox rows and blanks empty entries so a recycled view keeps no earlier label or click
 * handler.
 */
package com.veldatia.one.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FoodSearchRecommendAdapter extends RecyclerView.Adapter<FoodSearchRecommendAdapter.ViewHolder> {

    /**
     * Held by reference rather than copied, so edits the caller makes to this list appear only
     * after a notify call.
     */
    private List<String> mDataList;
    private OnRecommendItemClickListener onRecommendItemClickListener;

    public FoodSearchRecommendAdapter(List<String> dataList, OnRecommendItemClickListener listener) {
        this.mDataList = dataList;
        this.onRecommendItemClickListener = listener;
    }

    /**
     * Starts with an empty list, so nothing is shown until setDataList supplies entries.
     */
    public FoodSearchRecommendAdapter(OnRecommendItemClickListener listener) {
        this.onRecommendItemClickListener = listener;
        this.mDataList = new ArrayList<>();
    }

    public void setDataList(List<String> dataList) {
        // A null list is ignored, and the current list and rows stay as they were.
        if (dataList == null) {
            return;
        }
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLabel;

        public ViewHolder(View view) {
            super(view);
            tvLabel = (TextView) view.findViewById(R.id.tv_label);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_search_label, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String label = this.mDataList.get(position);
        if (TextUtils.isEmpty(label)) {
            // Text and listener are both reset because the holder may be recycled from a filled
            // row; without this an empty entry would still show and respond as the old label.
            holder.tvLabel.setText("");
            holder.tvLabel.setOnClickListener(null);
            return;
        }
        if (holder.tvLabel.getLayoutParams() instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams lp = (FlexboxLayoutManager.LayoutParams) holder.tvLabel.getLayoutParams();
            lp.setFlexGrow(1.0f);
        }
        holder.tvLabel.setText(label);
        holder.tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onRecommendItemClickListener != null) {
                    // Only the current adapter position is passed, so the caller must look the
                    // label up in the same list it gave this adapter.
                    onRecommendItemClickListener.onClick(holder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public interface OnRecommendItemClickListener {
        void onClick(int position);
    }
}
