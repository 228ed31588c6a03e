/*
 * Shows a list of baby food records in a RecyclerView, one tappable name per row. The owner passes
 * a click listener at construction and can later replace the whole list through setDataList. Each
 * bind reads the current list, fills the row's TextView and attaches a click handler that reports
 * the row's position back to that listener.
 */
package com.belnofen.common_library.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnofen.common_library.R;
import com.belnofen.common_library.model.baby.BabyFoodItemRsp;

import java.util.ArrayList;
import java.util.List;

public class BabyFoodRecorderAdapter extends RecyclerView.Adapter<BabyFoodRecorderAdapter.ViewHolder> {
    /**
     * Starts as an empty list, so getItemCount returns 0 before any data arrives.
     */
    private List<BabyFoodItemRsp> mDataList;
    private OnHistoryItemClickListener onHistoryItemClickListener;

    public BabyFoodRecorderAdapter(OnHistoryItemClickListener l) {
        this.onHistoryItemClickListener = l;
        mDataList = new ArrayList<>();
    }

    /**
     * The caller's list is held as is, not copied, so later changes to it show only after another
     * notify call; a null argument is ignored and the previous data stays.
     */
    public void setDataList(List<BabyFoodItemRsp> dataList) {
        if (dataList == null) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_food_recorded,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // A row with an empty name is shown blank with no click listener before returning, so a
        // recycled holder does not keep the previous row's text and click listener.
        BabyFoodItemRsp rsp = mDataList.get(position);
        if (TextUtils.isEmpty(rsp.name)) {
            holder.tvFoodName.setText("");
            holder.tvFoodName.setOnClickListener(null);
            return;
        }
        holder.tvFoodName.setText(rsp.name);
        holder.tvFoodName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHistoryItemClickListener != null) {
                    // getAdapterPosition is read at click time rather than capturing the bind
                    // position, so the listener gets the row's current index even after items
                    // shift; it can be RecyclerView.NO_POSITION (-1) while the adapter awaits a
                    // layout pass.
                    onHistoryItemClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvFoodName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvFoodName = itemView.findViewById(R.id.tv_baby_food_name);
        }
    }

    /**
     * Receives the adapter position of a tapped food name; rows with an empty name never call it.
     */
    public interface OnHistoryItemClickListener {
        void onClick(int position);
    }
}
