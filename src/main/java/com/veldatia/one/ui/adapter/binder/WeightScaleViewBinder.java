/*
 * Lists scale products: each row shows an image and title, then either the price or a stopped-sale
 * label. Tapping an on-sale row stores "scale_list" as goods_detail_source in AppConfig and opens
 * the goods detail screen. The bind button first passes the account check, then goes through
 * requestPermission. That method either requests the location permission and starts
 * ScaleBindActivity according to scale_type, or offers a dialog leading to the system location
 * settings. The bind path casts the row's context to Activity and FragmentActivity, so the list
 * must be hosted by a FragmentActivity.
 */
package com.veldatia.one.ui.adapter.binder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.permission.DialogHelper;
import com.veldatia.core.util.permission.PermissionDialogCallback;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.ui.ScaleBindActivity;
import com.belnofen.common_library.account.AccountManagerKt;
import com.veldatia.one.model.WeightScaleCommodity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 体脂秤商品列表
 */
public class WeightScaleViewBinder extends ItemViewBinder<WeightScaleCommodity, SimpleRcvViewHolder> {
    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_weight_scale_commodity, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final WeightScaleCommodity item) {
        ImageView ivScale = holder.getView(R.id.iv_scale);
        TextView tvScaleName = holder.getView(R.id.tv_scale_name);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvStopSale = holder.getView(R.id.tv_stop_sale);
        TextView tvBindScale = holder.getView(R.id.tv_bind_scale);
        LinearLayout llOnSale = holder.getView(R.id.ll_on_sale);
        Context context = holder.itemView.getContext();

        ImageLoaderProxy.load(context, item.pic_url, ivScale);
        // Concatenating with "" turns a null title into the text "null" rather than throwing.
        tvScaleName.setText("" + item.title);
        if (item.on_sale) {
            llOnSale.setVisibility(View.VISIBLE);
            tvStopSale.setVisibility(View.GONE);
            // The price is shown after "¥ " with a space; on a stopped sale the price view keeps
            // whatever text it already had, inside the hidden layout.
            tvPrice.setText("¥ " + item.price);
        } else {
            tvStopSale.setVisibility(View.VISIBLE);
            llOnSale.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Off-sale rows only record the tap and never navigate.
                if (!item.on_sale) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                AppConfig goodDetailAppRefer = AppConfig.Companion.getInstance();
                // The source is written before GoodsDetailActivity is opened.
                goodDetailAppRefer.put("goods_detail_source", "scale_list");
                GoodsDetailActivity.comeOnBaby(context, item.goods_id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvBindScale.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When clickPermissionValidationV1 returns false, nothing but tracking happens.
                if (AccountManagerKt.clickPermissionValidationV1()) {
                    // The cast throws ClassCastException if the row's context is not an Activity.
                    requestPermission(item, (Activity) context);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bind(@NonNull WeightScaleCommodity item, Activity context) {
        // "yolanda" starts ScaleBindActivity with 100, and "lefu" starts it with 200 plus the
        // model; any other scale_type does nothing.
        if ("yolanda".equals(item.scale_type)) {
            ScaleBindActivity.start(context, 100);
        } else if ("lefu".equals(item.scale_type)) {
            ScaleBindActivity.start(context, 200, item.model);
        }
    }

    private void requestPermission(@NonNull WeightScaleCommodity item, Activity context) {
        // Location services are checked before the runtime permission, so with services off the
        // permission is never requested.
        boolean locServiceEnable = AppUtils.isLocServiceEnable(context);
        if (locServiceEnable) {
            // bind runs only when requestLocationPermission returns true; a false result ends this
            // method with nothing else done.
            if (PermissionUtils.requestLocationPermission((FragmentActivity) context)) {
                bind(item, context);
            }
        } else {
            String content = "位置信息\n\n绑定体脂秤需要开启\"位置信息\"，可保证蓝牙连接更加稳定，是否前往开启？";
            // The dialog is shown with false and the two button labels; only clickOk does
            // anything, while cancel and onGranted are empty.
            DialogHelper.INSTANCE.showDialog((FragmentActivity) context, content, new PermissionDialogCallback() {
                @Override
                public void clickOk() {
                    Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The result comes back to the host activity with request code 1; this binder
                    // does not call bind again afterwards, so the user has to tap the bind button
                    // again.
                    context.startActivityForResult(locationIntent, 1);
                }

                @Override
                public void clickCancel() {

                }

                @Override
                public void onGranted() {

                }
            }, false, "残忍拒绝", "前往开启");
        }
    }
}
