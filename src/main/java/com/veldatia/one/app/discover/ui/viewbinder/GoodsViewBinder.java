/*
 * Shows a row holding a horizontally scrolling list of goods. Each view holder creates its
 * RecyclerView setup and one TimelineGoodsAdapter once, and each bind only passes the item's goods
 * list to that adapter.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.DynamicDetailsGoodsResp;
import com.veldatia.one.app.discover.ui.adapter.TimelineGoodsAdapter;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 商品控件列表
 */

public class GoodsViewBinder extends ItemViewBinder<DynamicDetailsGoodsResp, GoodsViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        return new ViewHolder(inflater.inflate(R.layout.view_binder_goods, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DynamicDetailsGoodsResp item) {

        // The adapter is set in the holder's constructor, so a bind only swaps the data and never
        // rebuilds the list.
        if (holder.timelineGoodsAdapter != null) {
            holder.timelineGoodsAdapter.setData(item.goodsList);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView rv_goods;
        private TimelineGoodsAdapter timelineGoodsAdapter;

        /**
         * The layout manager and adapter are attached once per holder, so they are reused when the
         * holder is recycled.
         */
        ViewHolder(@NonNull View itemView) {

            super(itemView);
            rv_goods = itemView.findViewById(R.id.rv_goods);
            rv_goods.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            timelineGoodsAdapter = new TimelineGoodsAdapter();
            rv_goods.setAdapter(timelineGoodsAdapter);
        }
    }
}
