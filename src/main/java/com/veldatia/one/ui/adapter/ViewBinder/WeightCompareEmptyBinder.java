/*
 * Displays a static placeholder layout for an EmptyViewModel item. The inflated layout carries all
 * of its content, so binding has nothing to set.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.model.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class WeightCompareEmptyBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.layout_empty_weight_compare, parent, false));
    }

    /**
     * Left empty because the layout holds no per-item data and the item's fields are never read.
     */
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel item) {

    }
}
