/*
 * Shows past food search terms as labels laid out by a flexbox manager, and reports taps to a
 * listener by adapter position. The list is used by reference and must not be null, because both
 * binding and counting read it directly.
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

import java.util.List;

public class FoodSearchHistoryAdapter extends RecyclerView.Adapter<FoodSearchHistoryAdapter.ViewHolder> {

    private List<String> mDataList;
    /**
     * Optional. When it is null, taps are only recorded by the analytics helper.
     */
    private OnHistoryItemClickListener onHistoryItemClickListener;

    public FoodSearchHistoryAdapter(List<String> dataList, OnHistoryItemClickListener listener) {
        this.mDataList = dataList;
        this.onHistoryItemClickListener = listener;
    }

    @Override
    public FoodSearchHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_search_label, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FoodSearchHistoryAdapter.ViewHolder holder, int position) {
        String labItem = mDataList.get(position);

        // Empty strings get no label text and no click handler.
        if (!TextUtils.isEmpty(labItem)) {
            ViewGroup.LayoutParams lp = holder.tvLabel.getLayoutParams();
            // Flex grow is set only when the RecyclerView uses a flexbox layout manager. A grow of
            // 1 lets each label stretch to share the row's leftover space with the other labels.
            if (lp instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) holder.tvLabel.getLayoutParams();
                flexboxLp.setFlexGrow(1.0f);
            }
            holder.tvLabel.setText(labItem);
            holder.tvLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (onHistoryItemClickListener != null) {
                        // The position is read at click time, not captured at bind, so it follows
                        // later insertions or removals above this label.
                        onHistoryItemClickListener.onClick(holder.getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            // A recycled holder may still carry a previous label's text and listener, so both are
            // cleared.
            holder.tvLabel.setText("");
            holder.tvLabel.setOnClickListener(null);
        }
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

    /**
     * Callback for label taps. It receives the adapter position rather than the text, so the
     * receiver needs the same list to resolve the term.
     */
    public interface OnHistoryItemClickListener{
        void onClick(int position);
    }
}
