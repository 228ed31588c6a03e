/*
 * Binds one baby growth record row: height, weight and head girth with their units, age, record
 * time, and an optional evaluation tinted by status. An empty measurement shows a blank value with
 * 未测量 in its unit slot. Tapping the row hands the item to the OnItemClickListener given to the
 * constructor, if there is one.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.belnofen.common_library.model.other.BabyGrowthRecordItem;
import com.belnofen.common_library.utils.WeightUnitManager;

import me.drakeet.multitype.ItemViewBinder;

/**
 * func: 宝宝成长记录适配器
 */
public class ItemBabyGrowthRecordViewBinder extends ItemViewBinder<BabyGrowthRecordItem,
        SimpleRcvViewHolder> {

    /**
     * May be null, and clicks are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public ItemBabyGrowthRecordViewBinder(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_baby_growth_record_v2,
                parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final
    BabyGrowthRecordItem item) {
        // Both value and unit are written in each branch, so a reused row cannot keep the previous
        // record's number or label.
        if (TextUtils.isEmpty(item.height)) {
            ((TextView) holder.getView(R.id.tv_baby_height)).setText("");
            ((TextView) holder.getView(R.id.tv_baby_height_unit)).setText("未测量");
        } else {
            ((TextView) holder.getView(R.id.tv_baby_height)).setText(item.height);
            ((TextView) holder.getView(R.id.tv_baby_height_unit)).setText("厘米");
        }
        if (TextUtils.isEmpty(item.weight)) {
            ((TextView) holder.getView(R.id.tv_baby_weight)).setText("");
            ((TextView) holder.getView(R.id.tv_baby_weight_unit)).setText("未测量");
        } else {
            ((TextView) holder.getView(R.id.tv_baby_weight)).setText(String.valueOf(WeightUnitManager
                    .INSTANCE.getWeight(holder.itemView.getContext(), Float.valueOf(item.weight))));
            ((TextView) holder.getView(R.id.tv_baby_weight_unit)).setText(WeightUnitManager
                    .INSTANCE.weightUnit(holder.itemView.getContext()));
        }
        if (TextUtils.isEmpty(item.head_length)) {
            ((TextView) holder.getView(R.id.tv_baby_head_girth)).setText("");
            ((TextView) holder.getView(R.id.tv_baby_head_circumference_unit)).setText("未测量");
        } else {
            ((TextView) holder.getView(R.id.tv_baby_head_girth)).setText(item.head_length);
            ((TextView) holder.getView(R.id.tv_baby_head_circumference_unit)).setText("厘米");
        }
        ((TextView) holder.getView(R.id.tv_baby_age)).setText("" + item.age_text);
        ((TextView) holder.getView(R.id.tv_record_on)).setText("" + item.created);

        // Without info, the evaluation is hidden with GONE, while the divider becomes INVISIBLE
        // and keeps its space in the layout.
        if (!TextUtils.isEmpty(item.info)) {
            ((TextView) holder.getView(R.id.tv_baby_evaluation)).setText("" + item.info);
            holder.getView(R.id.tv_baby_evaluation).setVisibility(View.VISIBLE);
            holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_baby_evaluation).setVisibility(View.GONE);
            holder.getView(R.id.view_line).setVisibility(View.INVISIBLE);
        }

        // "warning" shows red; "normal" and any other status show the neutral color, so a reused
        // row never keeps the color from the last bind.
        if (TextUtils.equals("normal", item.status)) {
            ((TextView) holder.getView(R.id.tv_baby_evaluation)).setTextColor(ContextCompat
                    .getColor(holder.itemView.getContext(), R.color.light_gray));
        } else if (TextUtils.equals("warning", item.status)) {
            ((TextView) holder.getView(R.id.tv_baby_evaluation)).setTextColor(ContextCompat
                    .getColor(holder.itemView.getContext(), R.color.primary_red_color));
        } else {
            ((TextView) holder.getView(R.id.tv_baby_evaluation)).setTextColor(ContextCompat
                    .getColor(holder.itemView.getContext(), R.color.light_gray));
        }

        // The listener is read at click time, so clicks are ignored when it is null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(item);
                }
            }
        });
    }

    /**
     * Callback that receives the bound record itself rather than its position.
     */
    public interface OnItemClickListener {
        void onClick(BabyGrowthRecordItem item);
    }
}
