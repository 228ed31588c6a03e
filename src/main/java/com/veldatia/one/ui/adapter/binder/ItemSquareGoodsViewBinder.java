/*
 * Binds a recommended product into a card showing its rounded image, title, price and an optional
 * flag label. Tapping the flag opens the subscript product list for that flag name. Tapping the
 * card opens buy_url in the in-app browser when it is set. Otherwise the card records
 * "goods_recommend" as the goods detail source in the app config and opens the product's detail
 * page by id.
 */
package com.veldatia.one.ui.adapter.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.app.shop.ui.activity.SubscriptProductActivity;
import com.veldatia.one.model.Product;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class ItemSquareGoodsViewBinder extends ItemViewBinder<Product, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_related_recommend_good,
                parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull Product item) {
        Context context = holder.itemView.getContext();
        // The corner radius is 12 dp converted to pixels for the current screen density.
        ImageLoaderProxy.loadRoundedCorners(context, item.big_photo_url, ViewUtils.dip2px(context,
                12.0F),
                (ImageView) holder.getView(R.id.iv_product_img));
        TextUtil.safeSetText((TextView) holder.getView(com.veldatia.boohee_shop.R.id.tv_title), item.title);
        // The price is the raw base_price text after a currency sign. For example, a base_price of
        // 99.0 prints as "¥ 99.0".
        TextUtil.safeSetText((TextView) holder.getView(R.id.tv_price), String.format("¥ %s", item
                .base_price));
        TextView tvFlagName = (TextView) holder.getView(R.id.tv_flag_name);
        // With no flag name, the label is hidden. Because that branch sets GONE explicitly, a
        // recycled holder does not keep showing a previous product's flag.
        if (!TextUtils.isEmpty(item.flag_name)) {
            tvFlagName.setText(item.flag_name);
            tvFlagName.setVisibility(View.VISIBLE);
            tvFlagName.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SubscriptProductActivity.Companion.newInstance(holder.itemView.getContext(),
                            item.flag_name);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            tvFlagName.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Even when item is null, the tap is still reported to tracking before returning.
                if (item == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A non-empty buy_url wins over the detail page and opens in the browser under a
                // fixed title.
                if (!TextUtils.isEmpty(item.buy_url)) {
                    BrowserActivity.comeOnBaby(v.getContext(), "Nice服务", item.buy_url);
                } else {
                    // The source key is written before the detail page opens, presumably so that
                    // page can read it when it starts.
                    AppConfig.Companion.getInstance().put("goods_detail_source", "goods_recommend");
                    GoodsDetailActivity.comeOnBaby(v.getContext(), item.id);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
