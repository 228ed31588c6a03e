/*
 * Supplies the empty-state row for the paid course list by inflating layout_paid_course_empty_view
 * and binding no data, so every EmptyViewModel looks the same.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.model.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class PaidKnowledgeCourseEmptyViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {
    public PaidKnowledgeCourseEmptyViewBinder() {
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.layout_paid_course_empty_view, parent, false));
    }

    /**
     * Left empty because the inflated layout needs nothing from the item.
     */
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel item) {

    }
}
