/*
 * Binds one logistics tracking entry into a row showing its content and its time.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.model.Trance;

import me.drakeet.multitype.ItemViewBinder;

public class ItemLogisticsInfoViewBinder extends ItemViewBinder<Trance, SimpleRcvViewHolder> {
    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_logistics, parent, false));
    }

    /**
     * The row at adapter position 0 gets the highlight colour on its content text, and every other
     * row gets the plain colour. The colour is reset on each bind, so a recycled holder does not
     * keep the highlight.
     */
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull Trance item) {
        ((TextView) holder.getView(com.veldatia.core.R.id.tv_content)).setText(item.content);
        ((TextView) holder.getView(com.veldatia.core.R.id.tv_content)).setTextColor(ContextCompat.getColor(holder
                .itemView.getContext(), getPosition(holder) == 0 ? R.color.common_color_00CDA2 : R
                .color.common_color_697387));
        ((TextView) holder.getView(com.veldatia.boohee_shop.R.id.tv_time)).setText(item.time);
    }
}
