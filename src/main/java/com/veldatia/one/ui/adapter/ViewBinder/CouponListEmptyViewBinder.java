/*
 * Binds an EmptyViewModel row to the layout_coupon_list_empty_view layout and reads none of the
 * item's fields. Its only behaviour is on the tv_coupon_go view: a tap calls
 * DiamondActivity.comeOnBaby with the row's context and then reports the click to SensorsData.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.model.EmptyViewModel;
import com.veldatia.one.ui.DiamondActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class CouponListEmptyViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {
    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_coupon_list_empty_view, parent, false);

        return new SimpleRcvViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull EmptyViewModel item) {
        // The listener is set again on every bind. A View holds one click listener, so each bind
        // replaces the previous one instead of adding another.
        holder.getView(R.id.tv_coupon_go).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DiamondActivity.comeOnBaby(holder.itemView.getContext());
                // Tracking runs after the navigation call, so the click is reported only if
                // comeOnBaby returns without throwing.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
