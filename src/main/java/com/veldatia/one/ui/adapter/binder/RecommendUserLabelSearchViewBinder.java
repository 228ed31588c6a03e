/*
 * Provides a multitype list binder for the recommended-users header row. It inflates the header
 * layout and binds no data, because each RecommendUserLabel only marks where the header sits in
 * the list.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendUserLabelSearchViewBinder extends
        ItemViewBinder<RecommendUserLabelSearchViewBinder.RecommendUserLabel,
                SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_header_recommend_user, parent, false);
        return new SimpleRcvViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(
            @NonNull SimpleRcvViewHolder holder, @NonNull RecommendUserLabel item) {

    }

    /**
     * Carries no fields. The refresh binder finds header rows by this type when it rebuilds the
     * recommendation block.
     */
    public static class RecommendUserLabel {
    }
}
