/*
 * Shows search-history strings as clickable labels in a RecyclerView and reports taps to a
 * listener by adapter position. The list is held by reference: setDataList swaps it and refreshes
 * every row, and the caller keeps ownership of later changes to it. Labels stretch to fill their
 * row when laid out by a FlexboxLayoutManager, and empty strings render as blank cells that cannot
 * be clicked.
 */
package com.veldatia.one.food.food_search.adapter;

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

public class FoodSearchHistoryAdapter extends RecyclerView.Adapter<FoodSearchHistoryAdapter.ViewHolder> {

    private List<String> mDataList;

    private OnHistoryItemClickListener onHistoryItemClickListener;

    public FoodSearchHistoryAdapter(List<String> mDataList, OnHistoryItemClickListener onHistoryItemClickListener) {
        this.mDataList = mDataList;
        this.onHistoryItemClickListener = onHistoryItemClickListener;
    }

    public FoodSearchHistoryAdapter(OnHistoryItemClickListener onHistoryItemClickListener) {
        this.onHistoryItemClickListener = onHistoryItemClickListener;
        mDataList = new ArrayList<>();
    }

    /**
     * A null list is ignored, so the previous data stays on screen; the new list is stored as
     * given, so later changes the caller makes to it appear only after another notify.
     */
    public void setDataList(List<String> dataList) {
        if (dataList == null) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_food_search_label, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String text = mDataList.get(position);
        // Empty entries get no text and no click listener.
        if (TextUtils.isEmpty(text)) {
            // Both text and listener are cleared because holders are recycled: a holder reused
            // from a non-empty row would otherwise keep its old label and still fire clicks.
            holder.tvLabel.setText("");
            holder.tvLabel.setOnClickListener(null);
            return;
        }
        // The flex grow of 1 is set only when the label's params come from a FlexboxLayoutManager;
        // under any other layout manager the params are left untouched.
        if (holder.tvLabel.getLayoutParams() instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) holder.tvLabel
                    .getLayoutParams();
            layoutParams.setFlexGrow(1.0f);
        }
        holder.tvLabel.setText(text);

        holder.tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onHistoryItemClickListener != null) {
                    // getAdapterPosition is read at click time instead of capturing position, so
                    // the index stays correct after insertions or removals; it is NO_POSITION (-1)
                    // if the holder has been detached.
                    onHistoryItemClickListener.onClick(holder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    public interface OnHistoryItemClickListener {

        void onClick(int position);

    }

}
