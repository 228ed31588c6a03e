package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.model.Product;
import com.veldatia.one.status.model.AppConfig;
import com.veldatia.one.ui.BrowserActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Product card. A tap opens buy_url in the browser when it is set, otherwise the goods detail
 * screen.
 */
public class ItemSquareGoodsViewBinder extends ItemViewBinder<Product, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout
                        .item_related_recommend_good,
                parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final Product
            item) {

        // The corner radius is 12dp, converted to px for the current screen density.
        ImageLoaderProxy.loadRoundedCorners(holder.itemView.getContext(), item.big_photo_url,
                ViewUtils.dip2px(holder.itemView.getContext(), 12.0F), (ImageView) holder.getView(R
                        .id.iv_goods));
        // This id comes from the core module's R, not the app's R.
        TextUtil.safeSetText(holder.getView(com.veldatia.core.R.id.tv_title), item.title);
        // Prefixes the price with a currency sign, for example a base_price of 59.9 shows "¥
        // 59.9".
        TextUtil.safeSetText(holder.getView(R.id.tv_goods_price), String.format("¥ %s", item
                .base_price));
        TextView tvFlagName = holder.getView(R.id.tv_flag_name);
        // The flag label is shown only when flag_name is non-empty. Otherwise it is GONE, taking
        // no space, and the else branch resets rows that are reused.
        if (!TextUtils.isEmpty(item.flag_name)) {
            tvFlagName.setText(item.flag_name);
            tvFlagName.setVisibility(View.VISIBLE);
        } else {
            tvFlagName.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Returning early still records the click, so every path calls the tracking
                // helper.
                if (item == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // buy_url takes precedence over the product id.
                if (!TextUtils.isEmpty(item.buy_url)) {
                    BrowserActivity.comeOnBaby(v.getContext(), "Nice服务", item.buy_url);
                } else {
                    // The source is stored before the detail screen starts, so it is already in
                    // place when that screen opens.
                    AppConfig.Companion.getInstance().put("goods_detail_source", "goods_recommend");
                    GoodsDetailActivity.comeOnBaby(v.getContext(), item.id);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
