/*
 * Shows one weight-scale product with its image, its title, and either a price or a stopped-sale
 * label. A row click opens the goods detail page for products on sale, after storing a source
 * value in AppConfig. The bind button first asks for coarse and fine location permission. Once
 * permission is granted, bind starts ScaleBindActivity with a code chosen by scale_type. If any
 * permission is denied for good, a dialog points the user to the app settings.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.permission.DialogHelper;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.model.WeightScaleCommodity;
import com.veldatia.one.status.model.AppConfig;
import com.veldatia.one.ui.ScaleBindActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class WeightScaleViewBinder
        extends ItemViewBinder<WeightScaleCommodity, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(
                inflater.inflate(R.layout.item_weight_scale_commodity, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder,
                                    @NonNull final WeightScaleCommodity item) {
        ImageView iv_scale = (ImageView) holder.getView(R.id.iv_scale);
        TextView tv_scale_name = (TextView) holder.getView(R.id.tv_scale_name);
        TextView tv_price = (TextView) holder.getView(R.id.tv_price);
        TextView tv_stop_sale = (TextView) holder.getView(R.id.tv_stop_sale);
        TextView tv_bind_scale = (TextView) holder.getView(R.id.tv_bind_scale);
        LinearLayout ll_on_sale = (LinearLayout) holder.getView(R.id.ll_on_sale);
        final Context context = holder.itemView.getContext();
        ImageLoaderProxy.load(context, item.pic_url, iv_scale);
        tv_scale_name.setText("" + item.title);
        // Each branch sets the visibility of both views, so a recycled row never shows both. The
        // price text is set only for products on sale; for example, a price of 199 shows "¥ 199".
        if (item.on_sale) {
            ll_on_sale.setVisibility(View.VISIBLE);
            tv_stop_sale.setVisibility(View.GONE);
            tv_price.setText("¥ " + item.price);
        } else {
            tv_stop_sale.setVisibility(View.VISIBLE);
            ll_on_sale.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A product that is not on sale still has its click tracked, but nothing opens.
                if (!item.on_sale) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The source key is stored before the detail activity is started.
                AppConfig.Companion.getInstance()
                        .put("goods_detail_source", "scale_list");
                GoodsDetailActivity.comeOnBaby(context, item.goods_id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Binding is offered whatever on_sale says. The context is cast to Activity because
        // requestPermission and bind both take one.
        tv_bind_scale.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                requestPermission(item, (Activity) context);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bind(@NonNull WeightScaleCommodity item, Activity context) {
        // Only these two scale_type values start the bind screen, each with its own code passed to
        // ScaleBindActivity.start. Any other value, including null, does nothing.
        if ("yolanda".equals(item.scale_type)) {
            ScaleBindActivity.start(context, 100);
        } else if ("lefu".equals(item.scale_type)) {
            ScaleBindActivity.start(context, 200);
        }
    }

    @SuppressLint("WrongConstant")
    private void requestPermission(@NonNull final WeightScaleCommodity item, final Activity context) {
        // Both location permissions are requested together, and the grant callback runs bind with
        // the same item and activity.
        String[] loc_permissions = {"android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"};
        PermissionUtils.permission(loc_permissions)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        bind(item, context);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                        // The settings dialog appears only when at least one permission is denied
                        // forever. A plain denial ends the flow without any message.
                        if (!permissionsDeniedForever.isEmpty()) {
                            DialogHelper.INSTANCE.showOpenAppSettingDialog(
                                    context, "绑定体脂秤需要手机定位权限，可保证蓝牙连接更加稳定。请前往设置开启");
                        }
                    }
                })
                .request();
    }
}
