/*
 * Draws a product card with name, optional description, tag, prices and a rounded photo. The title
 * is split on a full-width bar into name and description, and the tag style is chosen from
 * flag_name. The struck-through market price shows only when it differs from base_price. Tapping
 * the card opens buy_url in the in-app browser when present, otherwise the goods detail screen for
 * the product id. When a card is recycled, the whole Glide memory cache is cleared.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.tag.CustomTagView;
import com.veldatia.one.R;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.model.Product;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class ShopCategoryViewBinder extends ItemViewBinder<Product,SimpleRcvViewHolder> {
    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_home_shop_category_good, parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final Product item) {
        ImageView iv_photo = holder.getView(R.id.iv_good_photo);
        View view_product = holder.itemView;
        CustomTagView tv_title = holder.getView(R.id.tv_good_name);
        TextView tv_good_desc = holder.getView(R.id.tv_good_desc);
        TextView tv_base_price = holder.getView(R.id.tv_good_base_price);
        TextView tv_market_price = holder.getView(R.id.tv_good_market_price);

        // Splitting with limit -1 keeps trailing empty pieces, so "A｜" gives ["A", ""] and
        // title[1] always exists. Only the first two pieces are used, so in "A｜B｜C" the part "C"
        // is dropped.
        if (item.title.contains("｜")) {
            String title[] = item.title.split("｜", -1);
            setTitleAndTag(tv_title, title[0], item.flag_name);
            tv_good_desc.setVisibility(View.VISIBLE);
            tv_good_desc.setText(title[1]);
        } else {
            setTitleAndTag(tv_title, item.title, item.flag_name);
            tv_good_desc.setVisibility(View.GONE);
        }

        // base_price is shown as given, with a yuan sign in front and no number formatting.
        tv_base_price.setText(String.format("￥%s", item.base_price));
        ImageLoaderProxy.loadRoundedCorners(iv_photo.getContext(),item.big_photo_url,10,10,0,0,iv_photo);

        // 跳转监听
        view_product.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An external buy link takes priority over the product's own detail screen; the
                // browser opens with a fixed title string.
                if (!TextUtils.isEmpty(item.buy_url)) {
                    BrowserActivity.comeOnBaby(iv_photo.getContext(), "Nice服务", item.buy_url);
                } else {
                    GoodsDetailActivity.comeOnBaby(iv_photo.getContext(), item.id);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 价格不同时显示划线原价
        if (!TextUtils.equals(item.base_price, item.market_price)) {
            tv_market_price.setVisibility(View.VISIBLE);
            tv_market_price.setText(String.format("￥%s", item.market_price));
            // Strike-through is added to the existing paint flags with OR, so the other flags on
            // the text stay as they were.
            tv_market_price.getPaint().setFlags(tv_market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv_market_price.setVisibility(View.GONE);
        }
    }

    private void setTitleAndTag(CustomTagView customTagView,String title,String tag) {
        // 标签样式
        if (!TextUtils.isEmpty(tag)) {
            // The tag "限时购" gets the red tag layout and any other non-empty tag gets the default
            // one. An empty tag leaves the view's layout resource as it was.
            customTagView.setLayoutResource(tag.equals("限时购") ? R.layout.cor_tag_red : R.layout.cor_tag);
        }
        // 内容
        customTagView.setContentAndTag(title, tag);
    }

    @Override
    protected void onViewRecycled(@NonNull SimpleRcvViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView imageView = holder.getView(R.id.iv_good_photo);
        // The lookup is checked for null before the image view's context is used.
        if (imageView != null){
           // This clears Glide's memory cache for the whole app, not just this card's image, each
           // time a card is recycled.
           Glide.get(imageView.getContext()).clearMemory();
        }
    }
}
