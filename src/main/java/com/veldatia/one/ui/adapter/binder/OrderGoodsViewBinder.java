/*
 * Binds a purchased item awaiting a review into an order row. The row shows the photo, the name,
 * the price prefixed by a currency string resource, and the quantity prefixed by a multiplication
 * sign. The action view opens the comment editor with the goods id, order-item id, photo and name.
 * Tapping elsewhere on the row stores "on_comment" as goods_detail_source in the app-wide
 * AppConfig, then opens the goods detail page.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.ui.GoodsCommentEditActivity;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.belnofen.common_library.model.other.CommentGoods;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class OrderGoodsViewBinder extends ItemViewBinder<CommentGoods, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_order_goods_no_comment, parent, false);
        return new SimpleRcvViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final CommentGoods orderGoods) {
        ImageView imgGoods = holder.getView(R.id.imgGoods);
        ImageLoaderProxy.load(orderGoods.photo_url, imgGoods);

        TextView tv_goods_name = holder.getView(R.id.tv_goods_name);
        // Concatenating with an empty string turns the field into a String, so a null name shows
        // as the text "null".
        tv_goods_name.setText("" + orderGoods.goods_name);
        TextView tv_goods_price = holder.getView(R.id.tv_goods_price);
        // The currency text is followed directly by base_price. For example, 59.9 shows as the
        // currency text then 59.9.
        tv_goods_price.setText(holder.itemView.getResources().getString(R.string.yang) + orderGoods.base_price);
        TextView tv_num = holder.getView(R.id.tv_num);
        // A quantity of 2 shows as ×2.
        tv_num.setText("×" + orderGoods.quantity);
        View tv_action = holder.getView(R.id.tv_action);

        // The action view has its own listener, so a tap on it is handled there and does not also
        // trigger the row listener below.
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                GoodsCommentEditActivity.start(
                        holder.itemView.getContext(),
                        orderGoods.goods_id,
                        orderGoods.goods_order_item_id,
                        orderGoods.photo_url,
                        orderGoods.goods_name
                );
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The source value is written to the shared config before the detail page is
                // started.
                AppConfig.Companion.getInstance().put("goods_detail_source", "on_comment");
                GoodsDetailActivity.comeOnBaby(holder.itemView.getContext(), orderGoods.goods_id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
