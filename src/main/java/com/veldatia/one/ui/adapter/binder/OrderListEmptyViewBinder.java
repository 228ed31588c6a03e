/*
 * Binds the empty-state row of the order list. The shopping button sends the user to shopping
 * through MainManager, then records the click for analytics. The EmptyViewModel carries no data
 * used here; its type only routes the item to this binder.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.widgets.recycleview.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

public class OrderListEmptyViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_order_list_empty_view, parent, false);
        return new SimpleRcvViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull EmptyViewModel emptyViewModel) {
        // The context comes from the row view this holder wraps, read at click time rather than at
        // bind time.
        holder.getView(R.id.btn_cart_go).setOnClickListener(v->{
            MainManager.goShopping(holder.itemView.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }
}
