/*
 * Renders each CommentGoods as an order line with image, name, price and quantity, and gives it
 * two click targets. The comment area opens GoodsCommentEditActivity with the goods id, order item
 * id, photo URL and name. A tap anywhere else on the row opens the goods detail screen for
 * goods_id. Both listeners are set again on every bind so they capture the item currently shown.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.model.CommentGoods;
import com.veldatia.one.ui.GoodsCommentEditActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class OrderGoodsViewBinder extends ItemViewBinder<CommentGoods, SimpleRcvViewHolder> {

    public OrderGoodsViewBinder() {

    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_order_goods_no_comment, parent, false);
        return new SimpleRcvViewHolder(root);
    }

    @Override protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final CommentGoods orderGoods) {
        // Uses the loader's form without a placeholder drawable, unlike calls that pass a default
        // image.
        ImageLoaderProxy.load(orderGoods.photo_url, (ImageView) holder.getView(R.id.imgGoods));
        ((TextView) holder.getView(R.id.tv_goods_name)).setText(orderGoods.goods_name + "");
        ((TextView) holder.getView(R.id.tv_price)).setText(holder.itemView.getResources().getString(R.string.yang) + orderGoods.base_price);
        ((TextView) holder.getView(R.id.tv_num)).setText("×" + orderGoods.quantity);

        // Because layout_comment sits inside itemView and has its own click listener, taps on it
        // start the comment editor and do not reach the row listener below.
        holder.getView(R.id.layout_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The order item id is passed along with the goods id so the comment can be tied
                // to this specific purchase line.
                GoodsCommentEditActivity.start(holder.itemView.getContext(), orderGoods.goods_id, orderGoods.goods_order_item_id, orderGoods.photo_url, orderGoods.goods_name);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Covers taps on the rest of the row and opens the product page by goods_id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                GoodsDetailActivity.comeOnBaby(holder.itemView.getContext(), orderGoods.goods_id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

}
