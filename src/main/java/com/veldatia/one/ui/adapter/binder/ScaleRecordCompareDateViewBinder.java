/*
 * Shows weight records as a single-choice list of dates, marking one row as selected with a check
 * icon. The choice is held as an adapter position in currentSelectIndex, which all bound rows
 * share. Tapping a different row moves the index, redraws the whole adapter so the old and new
 * rows swap icons, and then reports the new position to the listener. The first row starts
 * selected, and resetCurrentSelectIndex returns the choice to it.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.model.mine.WeightRecord;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class ScaleRecordCompareDateViewBinder extends ItemViewBinder<WeightRecord, SimpleRcvViewHolder> {

    /**
     * Adapter position of the checked row. The value 0 marks the first row until a tap changes it.
     */
    private int currentSelectIndex = 0;
    private OnDateSelectedListener onDateSelectedListener;

    /**
     * Only resets the index. Rows already bound keep their icons until the adapter rebinds them.
     */
    public void resetCurrentSelectIndex() {
        currentSelectIndex = 0;
    }

    public interface OnDateSelectedListener {

        /**
         * Receives the adapter position of the newly selected row. It is not called when the row
         * that is already selected is tapped again.
         */
        void onSelect(int position);
    }

    public ScaleRecordCompareDateViewBinder(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_scale_record_compare_date, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull WeightRecord record) {
        ImageView ivSelect = holder.getView(R.id.iv_select);
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvWeight = holder.getView(R.id.tv_weight);
        TextView tvBodyFat = holder.getView(R.id.tv_baby_fat);
        View bottomDivider = holder.getView(R.id.view_bottom_divider);
        RelativeLayout rlRoot = holder.getView(R.id.rl_root);
        // record_on is reformatted into a year-month-day date for display.
        tvDate.setText(DateFormatUtils.string2String(record.record_on, "yyyy-MM-dd"));
        // weight is a numeric string parsed to float, converted through WeightUnitManager with the
        // row's context, and followed by a space and the unit label from the same manager.
        tvWeight.setText(WeightUnitManager.INSTANCE.getWeight(holder.itemView.getContext(), Float.parseFloat(record.weight)) + " " + WeightUnitManager.INSTANCE.weightUnit(holder.itemView.getContext()));
        tvBodyFat.setText(record.bodyfat);
        // The check state is compared with the holder's position at bind time, so the
        // notifyDataSetChanged in the click handler is what moves the icon between rows.
        if (currentSelectIndex == holder.getAdapterPosition()) {
            ivSelect.setImageResource(R.drawable.ic_choose_intestine_checked_main);
        } else {
            ivSelect.setImageResource(R.drawable.ic_choose_intestine_unchecked_sleep);
        }
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Position is read at tap time, not captured at bind time. Tapping the row that is
                // already selected only tracks the click and skips the redraw and the callback.
                if (currentSelectIndex == holder.getAdapterPosition()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                currentSelectIndex = holder.getAdapterPosition();
                // A full redraw is needed because the previously checked row must also rebind to
                // show its unchecked icon.
                getAdapter().notifyDataSetChanged();
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onSelect(currentSelectIndex);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setLastPageLoaded(boolean isLastPageLoaded) {
    }
}
