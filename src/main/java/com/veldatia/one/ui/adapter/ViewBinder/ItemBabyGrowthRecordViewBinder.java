/*
 * Fills one baby growth-record row with height, weight, head measurement, age, record date and an
 * evaluation text, coloured by the record's status. Clicks on the whole row are passed, with the
 * bound record, to a listener given at construction. Each value is set on every bind, so a
 * recycled row shows only the current record.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.model.BabyGrowthRecordItem;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class ItemBabyGrowthRecordViewBinder extends
        ItemViewBinder<BabyGrowthRecordItem, SimpleRcvViewHolder> {

    private OnItemClickListener onItemClickListener;

    /**
     * The listener may be null; rows are then still clickable, but taps are only tracked.
     */
    public ItemBabyGrowthRecordViewBinder(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_baby_growth_record, parent,
                false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull final BabyGrowthRecordItem item) {
        // Null or empty measurements show a " -- " placeholder. Both branches set the text, so a
        // reused row never keeps the last record's value. The same pattern repeats for weight and
        // head length.
        if(TextUtils.isEmpty(item.height)){
            ((TextView) holder.getView(R.id.tv_baby_height)).setText(" -- ");
        }else {
            ((TextView) holder.getView(R.id.tv_baby_height)).setText(item.height);
        }
        if(TextUtils.isEmpty(item.weight)){
            ((TextView) holder.getView(R.id.tv_baby_weight)).setText(" -- ");
        }else {
            ((TextView) holder.getView(R.id.tv_baby_weight)).setText(item.weight);
        }
        if(TextUtils.isEmpty(item.head_length)){
            ((TextView) holder.getView(R.id.tv_baby_head_girth)).setText(" -- ");
        }else {
            ((TextView) holder.getView(R.id.tv_baby_head_girth)).setText(item.head_length);
        }
        ((TextView) holder.getView(R.id.tv_baby_age)).setText("" + item.age_text);
        ((TextView) holder.getView(R.id.tv_record_on)).setText("" + item.created);
        ((TextView) holder.getView(R.id.tv_baby_evaluation)).setText("" + item.info);
        // "warning" shows red. "normal" and any other status show the neutral colour, so a reused
        // row never keeps the colour from the last bind.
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
        // The handler captures this bind's final item and replaces any earlier one, so a tap
        // reports the record now shown in the row; tracking runs even without a listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Receives the record whose row was tapped.
     */
    public interface OnItemClickListener {
        void onClick(BabyGrowthRecordItem item);
    }
}
