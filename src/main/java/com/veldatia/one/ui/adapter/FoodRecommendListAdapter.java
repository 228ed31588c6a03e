/*
 * Shows a fixed set of seven recommendation labels as chips in a RecyclerView and hands the tapped
 * label's text back to the listener given at construction. Each row inflates the shared
 * search-label layout and stretches to fill its flex row when the list uses FlexboxLayoutManager.
 * Every click is also reported to the Sensors Data tracker after the callback runs.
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

public class FoodRecommendListAdapter extends RecyclerView.Adapter<FoodRecommendListAdapter.ViewHolder> {

    /**
     * The labels are fixed in code, so getItemCount is always seven and nothing can add, remove or
     * change them after construction.
     */
    private String[]   mDataList                     ={"减肥","增肌","孕妇","美白","儿童生长","糖尿病","便秘"};
    /**
     * May be null; a click then reaches only the tracker.
     */
    private OnFoodRecommendItemClickListener onFoodRecommendItemClickListener;

    public FoodRecommendListAdapter(OnFoodRecommendItemClickListener listener) {
        this.onFoodRecommendItemClickListener = listener;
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
        String label = mDataList[position];
        if (TextUtils.isEmpty(label)) {
            return;
        }
        // A flex grow of 1 lets each chip widen to share leftover space in its Flexbox row; under
        // any other layout manager the params are left untouched.
        ViewGroup.LayoutParams lp = holder.tvLabel.getLayoutParams();
        if (lp instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) lp;
            flexboxLp.setFlexGrow(1.0f);
        }
        holder.tvLabel.setText(label);
        holder.tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onFoodRecommendItemClickListener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so the reported label is the one now held in the holder's slot.
                    onFoodRecommendItemClickListener.onClick(mDataList[holder.getAdapterPosition()]);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.length;
    }

    public interface OnFoodRecommendItemClickListener {
        void onClick(String label);
    }
}
