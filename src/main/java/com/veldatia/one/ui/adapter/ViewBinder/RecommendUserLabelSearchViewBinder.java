/*
 * Shows a fixed header row for recommended users by inflating item_header_recommend_user and
 * binding nothing, since RecommendUserLabel carries no data.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendUserLabelSearchViewBinder extends ItemViewBinder<RecommendUserLabelSearchViewBinder.RecommendUserLabel,
        SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new
                SimpleRcvViewHolder(inflater.inflate(R.layout.item_header_recommend_user, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull RecommendUserLabel item) {
    }

    /**
     * Empty marker type: the list selects this binder by an item's class, so an instance placed in
     * the items marks where the header appears.
     */
    public static class RecommendUserLabel {

    }
}
