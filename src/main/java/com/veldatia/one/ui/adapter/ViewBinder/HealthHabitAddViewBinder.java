/*
 * Adds an "add new habit" footer row to a habit list that opens AddHealthHabitsListActivity when
 * tapped. The empty HealthHabitAddViewModel class only marks the item type that routes the row to
 * this binder.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.ui.AddHealthHabitsListActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class HealthHabitAddViewBinder extends ItemViewBinder<HealthHabitAddViewBinder.HealthHabitAddViewModel, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.footer_health_habit, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull HealthHabitAddViewModel item) {
        holder.getView(R.id.ll_add_new_habit).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Taps judged too quick by ViewUtils.isFastDoubleClick are dropped so the screen
                // is not opened twice; the click is still reported to analytics before returning.
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                AddHealthHabitsListActivity.comeOnBaby(holder.itemView.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Marker item with no fields; one instance in the adapter's list produces one footer row.
     */
    public static class HealthHabitAddViewModel {

    }
}
