/*
 * Draws one weight-record row with its date, its weight in the user's chosen unit, and a select
 * icon that marks a single chosen row. currentSelectIndex holds the adapter position of the chosen
 * row and starts at 0, the first row. Tapping the icon of a different row moves the choice there,
 * redraws the whole list and reports the new position to the listener. resetCurrentSelectIndex
 * sets the choice back to 0 but does not redraw, so the caller must refresh the adapter for the
 * change to show.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.weight.utils.WeightUnitManager;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class ScaleRecordCompareDateViewBinder extends ItemViewBinder<WeightRecord, SimpleRcvViewHolder> {
    /**
     * This is a position, not a record. If rows are inserted or removed before it, the mark stays
     * on the same index and so lands on a different record.
     */
    private int                currentSelectIndex;
    private OnDateSelectedListener onDateSelectedListener;
    private boolean isLastPageLoaded;

    public ScaleRecordCompareDateViewBinder(OnDateSelectedListener onDateSelectedListener) {
        this.currentSelectIndex = 0;
        this.isLastPageLoaded = false;
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public void resetCurrentSelectIndex() {
        this.currentSelectIndex = 0;
    }

    public void setLastPageLoaded(boolean lastPageLoaded) {
        isLastPageLoaded = lastPageLoaded;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(
                inflater.inflate(R.layout.item_scale_record_compare_date, parent, false)
        );
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull WeightRecord item) {
        ImageView ivSelect = holder.getView(R.id.iv_select);
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvWeight = holder.getView(R.id.tv_weight);
        holder.getView(R.id.view_item_divider);
        holder.getView(R.id.view_bottom_divider);

        // record_on is reformatted into a year/month/day pattern with no zero padding on month or
        // day.
        tvDate.setText(DateFormatUtils.string2String(item.record_on, "yyyy年M月d日"));
        // The weight goes through WeightUnitManager for conversion, and the unit label is appended
        // after a space.
        tvWeight.setText(WeightUnitManager.INSTANCE.getWeight(holder.itemView.getContext(), Float.valueOf(item.weight)) + " " + WeightUnitManager.INSTANCE.weightUnit(holder.itemView.getContext()));

        // The icon is chosen by comparing adapter positions on each bind, so the redraw after a
        // tap switches the old row to undone and the new row to complete.
        if (this.currentSelectIndex == holder.getAdapterPosition()) {
            ivSelect.setImageResource(R.drawable.ic_add_clock_complete);
        } else {
            ivSelect.setImageResource(R.drawable.ic_add_clock_undone);
        }

        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the row that is already chosen does nothing: there is no redraw and no
                // callback.
                if (currentSelectIndex != holder.getAdapterPosition()) {
                    currentSelectIndex = holder.getAdapterPosition();
                    getAdapter().notifyDataSetChanged();
                    if (onDateSelectedListener != null) {
                        // The listener gets the adapter position, which the caller must map back
                        // to its own data.
                        onDateSelectedListener.onSelect(currentSelectIndex);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface OnDateSelectedListener {
        void onSelect(int position);
    }
}
