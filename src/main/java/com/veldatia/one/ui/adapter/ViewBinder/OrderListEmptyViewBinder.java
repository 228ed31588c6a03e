/*
 * Supplies the empty-state row for an order list. Each EmptyViewModel item inflates
 * layout_order_list_empty_view, and binding wires its btn_cart_go button to
 * MainManager.goShopping.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainManager;
import com.veldatia.one.model.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class OrderListEmptyViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    public OrderListEmptyViewBinder() {

    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        return new SimpleRcvViewHolder(inflater.inflate(R.layout.layout_order_list_empty_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel orderGoods) {
        // The listener is set on each bind and reads the context from the holder's itemView when
        // clicked, so it does not keep a context from creation time.
        holder.getView(R.id.btn_cart_go).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Sends the user on to shopping from the empty order list, and the click is then
                // tracked for analytics.
                MainManager.goShopping(holder.itemView.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
