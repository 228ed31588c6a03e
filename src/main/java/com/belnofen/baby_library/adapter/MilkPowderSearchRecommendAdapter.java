/*
 * Shows recommended search terms as tappable labels in a RecyclerView and reports taps to a
 * listener by list position. Data comes either through the constructor or through setDataList,
 * which replaces the list and redraws every row. Under a FlexboxLayoutManager each label is told
 * to grow, so labels on a line share the spare width. Empty terms are shown blank and unclickable,
 * and each tap is also sent to the analytics helper.
 */
package com.belnofen.baby_library.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.belnofen.baby_library.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MilkPowderSearchRecommendAdapter extends RecyclerView.Adapter<MilkPowderSearchRecommendAdapter.ViewHolder> {

    private List<String> mDataList;

    private OnRecommendItemClickListener onRecommendItemClickListener;

    //构造方法，传入数据
    public MilkPowderSearchRecommendAdapter(List<String> data, OnRecommendItemClickListener onRecommendItemClickListener) {
        // The list is kept as given; it must be non-null, since getItemCount calls size on it.
        this.mDataList = data;
        this.onRecommendItemClickListener = onRecommendItemClickListener;
    }

    /**
     * Starts with an empty list so the adapter can be attached before any data arrives.
     */
    public MilkPowderSearchRecommendAdapter(OnRecommendItemClickListener onRecommendItemClickListener) {
        this.onRecommendItemClickListener = onRecommendItemClickListener;
        mDataList = new ArrayList<>();
    }

    public void setDataList(List<String> list) {
        // A null list is ignored, leaving the current labels in place.
        if (list == null) {
            return;
        }
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_milk_powder_search_label, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String name = mDataList.get(position);
        if (TextUtils.isEmpty(name)) {
            holder.tvLabel.setText("");
            holder.tvLabel.setOnClickListener(null);
            return;
        }

        // Flex grow 1 lets the label widen into leftover space on its flex line; with any other
        // layout manager the params are left alone.
        ViewGroup.LayoutParams layoutParams = holder.tvLabel.getLayoutParams();
        if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams flexBoxLayoutParams = (FlexboxLayoutManager.LayoutParams) holder.tvLabel.getLayoutParams();
            flexBoxLayoutParams.setFlexGrow(1.0f);
        }

        holder.tvLabel.setText(name);

        holder.tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onRecommendItemClickListener != null) {
                    // The position is read at click time and indexes into the current data list.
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

    //内部类，绑定控件
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLabel;

        public ViewHolder(View view) {
            super(view);
            tvLabel = view.findViewById(R.id.tv_label);
        }
    }

    public interface OnRecommendItemClickListener {

        void onClick(int position);
    }
}
