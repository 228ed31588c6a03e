/*
 * Supplies the placeholder row for a list with no baby growth records. Each EmptyViewModel item
 * inflates view_no_baby_growth_record, and binding adds nothing to that fixed layout.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.model.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class NoBabyGrowthRecordViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    public NoBabyGrowthRecordViewBinder() {

    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        return new SimpleRcvViewHolder(inflater.inflate(R.layout.view_no_baby_growth_record, parent, false));
    }

    /**
     * Left empty because the model carries no data and the row has no click handling.
     */
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel orderGoods) {
    }

}
