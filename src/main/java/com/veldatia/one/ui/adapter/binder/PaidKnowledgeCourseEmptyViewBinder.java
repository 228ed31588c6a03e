/*
 * Shows a fixed empty-state layout for an EmptyViewModel item in a multitype list. The layout is
 * inflated once per holder and binding does nothing, so the model's contents never change what is
 * shown.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.core.widgets.recycleview.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;

import me.drakeet.multitype.ItemViewBinder;

public class PaidKnowledgeCourseEmptyViewBinder extends ItemViewBinder<EmptyViewModel,
        SimpleRcvViewHolder> {

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.layout_paid_course_empty_view, parent, false));
    }

    /**
     * Left empty because the layout alone carries all the content.
     */
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel item) {

    }
}
