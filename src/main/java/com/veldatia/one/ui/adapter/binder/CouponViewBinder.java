/*
 * Binds a Coupon into a list row whose look and actions depend on the state string given at
 * construction, compared against entries of CouponActivity.states. The value text depends on the
 * coupon's purpose, the expiry and minimum-order texts are filled on each bind, and a collapsible
 * description is toggled by a check box whose open state is stored on the item itself. Only for
 * the state matching states[0] is the use button shown; its click routes by jump_type to a product
 * page, a URL, a label page or the shop home. The last block picks colors and the corner flag from
 * the same state.
 */
package com.veldatia.one.ui.adapter.binder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.DateHelper;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.CouponActivity;
import com.veldatia.one.app.common.ui.activity.WebActivity;
import com.veldatia.one.app.home.ui.activity.main.MainManager;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.app.shop.ui.activity.ShopLabelActivity;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.model.shop.Coupon;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class CouponViewBinder extends ItemViewBinder<Coupon, SimpleRcvViewHolder> {

    private String state;

    public CouponViewBinder(String state) {
        this.state = state;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_coupon, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull Coupon item) {

        TextView titleTv = holder.getView(R.id.tv_title);
        TextView validityTv = holder.getView(R.id.tv_valid);
        TextView unitTv = holder.getView(R.id.tv_unit);
        TextView priceTv = holder.getView(R.id.tv_money);
        TextView tvLimitTv = holder.getView(R.id.tv_limit_money);
        TextView useTv = holder.getView(R.id.view_use);
        CheckBox statusChk = holder.getView(R.id.view_status);
        TextView descriptionTv = holder.getView(R.id.tv_description);
        View coupon_left = holder.getView(R.id.view_flag);
        ImageView couponFlag = holder.getView(R.id.iv_flag);
        Context context = holder.itemView.getContext();

        titleTv.setText(item.title);
        // The expiry is formatted as year/month/day and inserted into the validity text.
        String timeStr = DateHelper.formatString(item.expired_at, "yyyy/MM/dd");
        validityTv.setText(String.format("有效期至%s", timeStr));
        // Discount and free-shipping coupons hide the unit view; every other purpose shows it and
        // prints the amount parsed as a float with one decimal, e.g. "20" becomes 20.0. If parsing
        // fails the stack trace is printed and the price text is not set in this bind.
        switch (item.purpose) {
            case "discount":
                unitTv.setVisibility(View.GONE);
                priceTv.setText(item.discount_rate + "折");
                break;
            case "free_shipping":
                unitTv.setVisibility(View.GONE);
                priceTv.setText("免邮");
                break;
            default:
                try {
                    unitTv.setVisibility(View.VISIBLE);
                    priceTv.setText(String.format("%.1f", Float.valueOf(item.amount)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
        // The order minimum is printed with two decimals, e.g. "99" becomes 99.00; a parse failure
        // leaves this text unset.
        try {
            tvLimitTv.setText(String.format("满%.2f使用", Float.valueOf(item.order_amount)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Any state other than states[0] makes the use button INVISIBLE, so it still takes its
        // layout space.
        if (CouponActivity.states[0].equals(state)) {
            useTv.setVisibility(View.VISIBLE);
            useTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    try {
                        if ("goods".equals(item.jump_type)) {
                            // For goods jumps jump_url must hold a numeric product id; a
                            // non-numeric value throws NumberFormatException, the catch below
                            // prints it, nothing opens, and the click is still tracked.
                            int product_id = Integer.parseInt(item.jump_url);
                            // Records the coupon as the source of this product-detail visit in
                            // AppConfig before the page opens.
                            AppConfig.Companion.getInstance().put("goods_detail_source",
                                    "by_coupon");
                            GoodsDetailActivity.comeOnBaby(context, product_id);
                        } else if ("url".equals(item.jump_type)) {
                            // URLs with the checked prefix go to the scheme handler and all other
                            // URLs open in WebActivity.
                            if (item.jump_url.startsWith("boohee")) {
                                BooheeScheme.handleUrl(context, item.jump_url);
                            } else {
                                WebActivity.start(context, item.jump_url);
                            }
                        } else if ("goods_list".equals(item.jump_type)) {
                            Intent intent = new Intent();
                            intent.setClass(context, ShopLabelActivity.class);
                            // For goods_list jumps jump_url is parsed as the label id passed in
                            // the extra.
                            intent.putExtra("extra_label_id", Integer.parseInt(item.jump_url));
                            context.startActivity(intent);
                        } else {
                            // Unknown or null jump types fall back to the shop home.
                            MainManager.goShopping(context);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            useTv.setVisibility(View.INVISIBLE);
        }

        // Clearing the listener first stops setChecked below from firing a listener left by a
        // previously bound coupon, which would otherwise overwrite that coupon's isOpenUseRules.
        statusChk.setOnCheckedChangeListener(null);
        final boolean isOpenUseRules = item.isOpenUseRules;
        descriptionTv.setText(TextUtils.isEmpty(item.description) ? "无" : item.description);
        descriptionTv.setVisibility(isOpenUseRules ? View.VISIBLE : View.GONE);
        statusChk.setChecked(isOpenUseRules);
        statusChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                descriptionTv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Stores the open state on the model so the description keeps its visibility when
                // the row is rebound.
                item.isOpenUseRules = isChecked;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });


        // states[0] uses the accent color with no flag; states[1] and states[2] share the used
        // color and differ only in that states[1] shows the flag. Any other state leaves colors
        // and flag as they were.
        if (TextUtils.equals(state, CouponActivity.states[0])) {
            coupon_left.setBackgroundColor(ContextCompat.getColor(context, R.color.common_color_FFA219));
            priceTv.setTextColor(ContextCompat.getColor(context, R.color.common_color_FFA219));
            unitTv.setTextColor(ContextCompat.getColor(context, R.color.common_color_FFA219));
            couponFlag.setVisibility(View.GONE);
        } else if (TextUtils.equals(state, CouponActivity.states[1])) {
            coupon_left.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.bg_coupon_used));
            priceTv.setTextColor(ContextCompat.getColor(context, R.color.bg_coupon_used));
            unitTv.setTextColor(ContextCompat.getColor(context, R.color.bg_coupon_used));
            couponFlag.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(state, CouponActivity.states[2])) {
            coupon_left.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.bg_coupon_used));
            priceTv.setTextColor(ContextCompat.getColor(context, R.color.bg_coupon_used));
            unitTv.setTextColor(ContextCompat.getColor(context, R.color.bg_coupon_used));
            couponFlag.setVisibility(View.GONE);
        }

    }


}
