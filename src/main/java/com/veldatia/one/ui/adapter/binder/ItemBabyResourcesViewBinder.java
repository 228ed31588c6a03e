/*
 * Shows one baby-resource entry as a titled row with a close button. Tapping the row opens the
 * entry's value through the app's URL handler. Tapping close calls back to the owner and hides the
 * row, but only when a listener was given to the constructor.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.model.baby.BabyResources;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

public class ItemBabyResourcesViewBinder extends ItemViewBinder<BabyResources, SimpleRcvViewHolder> {

    /**
     * May be null. When it is null, a tap on close is still tracked but leaves the row visible.
     */
    private OnItemClickListener onItemClickListener;

    public ItemBabyResourcesViewBinder(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_baby_resources, parent,
                false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull BabyResources
            item) {
        ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
        // Recycled holders may have been hidden by an earlier close tap, so every bind makes the
        // row visible again.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.getView(com.veldatia.boohee_shop.R.id.iv_close).setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.close();
                holder.itemView.setVisibility(View.GONE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The whole row opens the item's value with the row's own context, whether or not a close
        // listener exists.
        holder.itemView.setOnClickListener(v -> {
            BooheeScheme.handleUrl(holder.itemView.getContext(), item.getValue());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public interface OnItemClickListener {
        void close();
    }
}
