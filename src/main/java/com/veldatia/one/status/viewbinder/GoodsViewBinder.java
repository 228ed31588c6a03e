package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.status.adapter.TimelineGoodsAdapter;
import com.veldatia.one.status.model.DynamicDetailsGoodsResp;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows a post's products as a horizontal scrolling list inside one row. Each ViewHolder sets up
 * its own RecyclerView and adapter once, and each bind only passes the item's goodsList to that
 * adapter.
 */
public class GoodsViewBinder extends ItemViewBinder<DynamicDetailsGoodsResp, GoodsViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.view_binder_goods, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DynamicDetailsGoodsResp item) {
        // The adapter is set in the constructor, so this check only matters if the field is later
        // cleared.
        if (holder.timelineGoodsAdapter != null) {
            holder.timelineGoodsAdapter.setData(item.goodsList);
        }
    }


    /**
     * Being inner, each ViewHolder holds a reference to its enclosing binder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rv_goods;
        private TimelineGoodsAdapter timelineGoodsAdapter;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rv_goods = itemView.findViewById(R.id.rv_goods);
            // Horizontal and not reversed, so the first product appears at the left.
            rv_goods.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            timelineGoodsAdapter = new TimelineGoodsAdapter();
            rv_goods.setAdapter(timelineGoodsAdapter);
        }
    }


}
