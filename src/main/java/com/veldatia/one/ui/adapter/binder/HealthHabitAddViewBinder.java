/*
 * Binds the footer row of the health habit list, whose add button opens the screen for choosing
 * new habits. The item type carries no data and only marks where the footer goes in the list.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.health_habit.HealthHabitToolsRouter;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class HealthHabitAddViewBinder extends ItemViewBinder<HealthHabitAddViewBinder
        .HealthHabitAddViewModel, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.footer_health_habit, parent,
                false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
            @NonNull HealthHabitAddViewModel item) {
        holder.getView(R.id.ll_add_new_habit).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A fast second tap is still reported to analytics, but it does not open another
                // screen.
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                HealthHabitToolsRouter.toAddHealthHabitsListActivity(holder.itemView.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Empty marker type that maps items to the footer layout in the multitype adapter.
     */
    public static class HealthHabitAddViewModel {
    }

}
