/*
 * Binds each Product into a shop-category row: the title is split into name and description, the
 * base price is shown, a rounded cover image is loaded, and either a VIP price or a struck-through
 * market price is displayed. Tapping the row opens the item's buy_url in BrowserActivity when one
 * is set. Otherwise it notifies the optional listener and then opens GoodsDetailActivity with the
 * item id. Recycling any row that has a photo view clears Glide's whole memory cache.
 */
package com.veldatia.one.ui.adapter.binder;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.core.widgets.tag.CustomTagView;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.ui.inter.SearchGoodsClickListener;
import com.bumptech.glide.Glide;
import com.veldatia.one.model.Product;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class ShopCategoryViewBinder extends ItemViewBinder<Product, SimpleRcvViewHolder> {
    /**
     * Stays null when the no-argument constructor is used, which is why onClick checks it before
     * calling.
     */
    private SearchGoodsClickListener mListener;

    public ShopCategoryViewBinder() {
    }

    public ShopCategoryViewBinder(SearchGoodsClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_home_shop_category_good, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final Product item) {
        //宝贝图片
        final ImageView iv_photo = holder.getView(R.id.iv_good_photo);
        //宝贝项
        View itemView = holder.itemView;
        //宝贝标题和标签
        CustomTagView tvName = holder.getView(R.id.tv_good_name);
        //简介
        TextView tvDesc = holder.getView(R.id.tv_good_desc);
        //基础售价
        TextView tvBasePrice = holder.getView(R.id.tv_good_base_price);
        //市场价格
        TextView tvMarketPrice = holder.getView(R.id.tv_good_market_price);
        //VIP会员价
        TextView tvVipPrice = holder.getView(R.id.tv_goods_vip_price);
        //VIP
        ImageView imgVipPrice = holder.getView(R.id.img_vip_price);


        // Only the full-width bar "｜" splits the title; an ASCII "|" leaves the whole title as the
        // name and hides the description.
        if (item.title.contains("｜")) {
            // A limit of -1 keeps trailing empty pieces, so "Oats｜" gives ["Oats", ""] and shows
            // an empty description. With "A｜B｜C", only A and B are used.
            String[] split = item.title.split("｜", -1);
            setTitleAndTag(tvName, split[0], item.flag_name);
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(split.length > 1 ? split[1] : "");
        } else {
            setTitleAndTag(tvName, item.title, item.flag_name);
            // Visibility is set on both branches because a reused holder may still show the
            // description from an earlier item.
            tvDesc.setVisibility(View.GONE);
        }

        // The value is formatted as-is, so "29.9" becomes "¥29.9" and a null base_price would show
        // "¥null".
        tvBasePrice.setText(String.format("¥%s", item.base_price));//基础售价

        ImageLoaderProxy.loadRoundedCorners(iv_photo.getContext(), item.big_photo_url, 10, 10, 0, 0, iv_photo);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //如果购买地址存在跳转h5
                if (!TextUtils.isEmpty(item.buy_url)) {
                    // A non-empty buy_url takes priority, and the listener is not notified on this
                    // path.
                    BrowserActivity.comeOnBaby(iv_photo.getContext(), "Nice服务", item.buy_url);
                } else {
                    //进入商品详情
                    if (mListener != null) {
                        mListener.onItemClick();
                    }
                    // Only reached when buy_url is empty; the listener callback runs before the
                    // screen is opened.
                    GoodsDetailActivity.comeOnBaby(iv_photo.getContext(), item.id);
                }
                // Tracking runs after either branch.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The VIP layout is used only when open_vip_price is true and vip_price is non-empty;
        // every other case falls back to the market-price layout.
        if (!item.open_vip_price || TextUtils.isEmpty(item.vip_price)) {
            //没有Vip价格，隐藏VIP标识
            setNotVipPrice(item, tvMarketPrice, tvVipPrice, imgVipPrice);
        } else {
            //展示Vip价格
            setVipPrice(item, tvMarketPrice, tvVipPrice, imgVipPrice);
        }
    }


    /**
     * 设置VIP售价
     */
    private void setVipPrice(@NonNull Product item, TextView tvMarketPrice, TextView tvVipPrice, ImageView imgVipPrice) {
        //隐藏市场价
        tvMarketPrice.setVisibility(View.GONE);
        // This compares strings rather than numbers, so "29.9" and "29.90" count as different and
        // the VIP price and badge are shown.
        if (TextUtils.equals(item.vip_price, item.base_price)) {//Vip价格==售价
            tvVipPrice.setVisibility(View.GONE);
            imgVipPrice.setVisibility(View.GONE);
        } else {
            tvVipPrice.setVisibility(View.VISIBLE);
            imgVipPrice.setVisibility(View.VISIBLE);
            tvVipPrice.setText(String.format("¥%s", item.vip_price));
        }
    }

    /**
     * 设置无VIP售价时显示
     */
    private void setNotVipPrice(@NonNull Product item, TextView tvMarketPrice, TextView tvVipPrice, ImageView imgVipPrice) {
        tvVipPrice.setVisibility(View.GONE);
        imgVipPrice.setVisibility(View.GONE);
        // Also a string comparison: equal base and market prices hide the market price, and
        // different ones show it with a strike-through, e.g. base "29.9" and market "39.9" show
        // "¥39.9" struck out.
        if (!TextUtils.equals(item.base_price, item.market_price)) {
            tvMarketPrice.setVisibility(View.VISIBLE);
            tvMarketPrice.setText(String.format("¥%s", item.market_price));
            //添加划线
            tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            tvMarketPrice.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题和标签
     */
    private void setTitleAndTag(CustomTagView view,
                                String name,
                                String tag) {
        // A null or empty tag leaves the tag layout resource unchanged, but setContentAndTag is
        // still called with it.
        if (!TextUtils.isEmpty(tag)) {
            // The "限时购" tag gets the red tag layout; any other non-empty tag gets the default one.
            view.setLayoutResource(tag.equals("限时购") ? R.layout.cor_tag_red : R.layout.cor_tag);
        }
        view.setContentAndTag(name, tag);
    }

    @Override
    protected void onViewRecycled(@NonNull SimpleRcvViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView ivPhoto = holder.getView(R.id.iv_good_photo);
        if (ivPhoto != null) {
            //清除glide内存
            Glide.get(ivPhoto.getContext()).clearMemory();
        }
    }
}
