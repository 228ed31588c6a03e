/*
 * Binds each logistics tracking entry, with its text and time, into a timeline row. The first
 * row's text is green, and the last row hides its divider. Both styles depend on the holder's
 * adapter position at bind time.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.model.Trance;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Description: 物流列表viewBinder
 */

public class ItemLogisticsInfoViewBinder extends
        ItemViewBinder<Trance, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_logistics, parent,
                false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull Trance item) {
        ((TextView) holder.getView(R.id.tv_content)).setText(item.content);
        ((TextView) holder.getView(R.id.tv_content)).setTextColor(ContextCompat.getColor(holder
                .itemView.getContext(), getPosition(holder) == 0 ? R.color.home_green :
                R.color.main_font_color));
        // Example: with 5 items, only position 4 makes the divider INVISIBLE, which keeps its
        // space. Color and visibility are set in both cases, so reused rows reset.
        holder.getView(R.id.divider).setVisibility(getPosition(holder) == (getAdapter()
                .getItemCount() - 1) ? View
                .INVISIBLE : View.VISIBLE);
        ((TextView) holder.getView(R.id.tv_time)).setText(item.time);

    }
}
