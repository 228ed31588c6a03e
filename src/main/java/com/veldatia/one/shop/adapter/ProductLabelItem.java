/*
 * Binds one Product to a row from the goods layout and routes taps on its image. bindViews must
 * run before setViews and handleData, since both use the view fields it fills. handleData stores
 * the product in mProductLabel, and the click listener set up once in setViews reads it at tap
 * time, so a reused row always follows its latest data.
 */
package com.veldatia.one.shop.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.app.shop.ui.activity.ShopLabelActivity;
import com.veldatia.one.model.Product;

import kale.adapter.item.AdapterItem;

public class ProductLabelItem implements AdapterItem<Product> {

    private ImageView ivProduct, ivPhotoFlag;
    private TextView tvTitle, tvPrice;

    private Activity activity;
    /**
     * Shared between handleData, which writes it, and the click listener, which reads it.
     */
    private Product mProductLabel;

    public ProductLabelItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_goods;
    }

    @Override
    public void bindViews(View root) {
        ivProduct = (ImageView) root.findViewById(R.id.iv_goods);
        ivPhotoFlag = (ImageView) root.findViewById(R.id.iv_photo_flag);
        tvTitle = (TextView) root.findViewById(com.belnofen.sleep_library.R.id.tv_title);
        tvPrice = (TextView) root.findViewById(R.id.tv_price);
    }

    @Override
    public void setViews() {
        ivProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any handleData call does nothing.
                if (mProductLabel == null) {
                    return;
                }
                // Normal products open the browser when buy_url is non-empty, else the detail
                // screen by id; a show-more tile opens the label screen with more_id.
                if (!mProductLabel.show_more) {
                    if (!TextUtils.isEmpty(mProductLabel.buy_url)) {
                        BrowserActivity.comeOnBaby(activity, "Nice服务",
                                mProductLabel.buy_url);
                    } else {
                        GoodsDetailActivity.comeOnBaby(activity, mProductLabel.id);
                    }
                } else {
                    ShopLabelActivity.start(activity, mProductLabel.more_id);
                }
            }
        });
    }

    @Override
    public void handleData(Product productLabel, int position) {
        mProductLabel = productLabel;
        if (!productLabel.show_more) {
            ImageLoaderProxy.load(ivProduct.getContext(), productLabel.big_photo_url,
                    R.color.white, ivProduct);
            tvTitle.setText(productLabel.title);
            // A base_price of 12.5 shows as "¥ 12.5".
            tvPrice.setText(String.format("¥ %s", productLabel.base_price));
        } else {
            ImageLoaderProxy.load(ivProduct.getContext(), productLabel.big_photo_url,
                    R.drawable.ic_seemore, ivProduct);
            // Texts are cleared so a reused row keeps no title or price from an earlier product.
            tvTitle.setText("");
            tvPrice.setText("");
        }
        // Visibility is set on both branches because rows are reused; an empty flag_url hides the
        // flag with GONE.
        if (!TextUtils.isEmpty(productLabel.flag_url)) {
            ivPhotoFlag.setVisibility(View.VISIBLE);
            ImageLoaderProxy.load(ivPhotoFlag.getContext(), productLabel.flag_url,
                    R.color.transparent, ivPhotoFlag);
        } else {
            ivPhotoFlag.setVisibility(View.GONE);
        }
    }

}
