/*
 * Binds a Coupon to an item_coupon row. It shows the title, the expiry date, a face value chosen
 * by purpose, the minimum order amount, a use button, a usage-rules toggle and colours. The state
 * string is fixed when the binder is built and is compared with CouponActivity.states entries 0, 1
 * and 2, so one binder instance renders a whole list in a single state. Whether the rules are
 * expanded is kept on the Coupon itself, so the choice survives view recycling.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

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

import com.veldatia.core.util.DateHelper;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainManager;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.belnofen.common_library.model.shop.Coupon;
import com.veldatia.one.ui.CouponActivity;
import com.veldatia.one.ui.ShopLabelActivity;
import com.veldatia.one.ui.WebActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class CouponViewBinder extends ItemViewBinder<Coupon, SimpleRcvViewHolder> {

    /**
     * If state matches none of CouponActivity.states[0..2], no use-button listener is attached and
     * the colour block at the end sets nothing.
     */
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

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final Coupon item) {

        TextView tv_title = holder.getView(com.veldatia.core.R.id.tv_title);
        TextView tv_valid = holder.getView(R.id.tv_valid);
        TextView tv_unit = holder.getView(R.id.tv_unit);
        TextView tv_money = holder.getView(R.id.tv_money);
        TextView tv_limit_money = holder.getView(R.id.tv_limit_money);
        TextView view_use = holder.getView(R.id.view_use);
        final CheckBox view_status = holder.getView(R.id.view_status);
        final TextView tv_description = holder.getView(R.id.tv_description);
        View view_flag = holder.getView(R.id.view_flag);
        ImageView iv_flag = holder.getView(R.id.iv_flag);

        final Context context = holder.itemView.getContext();
        tv_title.setText(item.title);
        // expired_at goes through DateHelper.formatString with the yyyy/MM/dd pattern and is
        // placed into the fixed label.
        tv_valid.setText(String.format("有效期至%s", DateHelper.formatString(item.expired_at, "yyyy/MM/dd")));
        // purpose must be non-null, because a switch on a null String throws NullPointerException.
        switch (item.purpose) {
            case "discount":
                tv_unit.setVisibility(View.GONE);
                // discount_rate is concatenated as-is with the suffix, and the unit is hidden
                // because a rate carries no currency.
                tv_money.setText(item.discount_rate + "折");
                break;
            case "free_shipping":
                tv_unit.setVisibility(View.GONE);
                tv_money.setText("免邮");
                break;
            default:
                try {
                    // The unit is made visible before parsing. If amount fails to parse, the stack
                    // trace is printed and tv_money keeps whatever text the recycled view already
                    // had. For example, "20" shows as "20.0" and "12.5" shows as "12.5".
                    tv_unit.setVisibility(View.VISIBLE);
                    tv_money.setText(String.format("%.1f", Float.valueOf(item.amount)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
        }
        try {
            // order_amount is shown with two decimals, so "100" becomes "满100.00使用". A parse
            // failure leaves the previous text in place.
            tv_limit_money.setText(String.format("满%.2f使用", Float.valueOf(item.order_amount)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Only states[0] shows the use button and gives it a listener. In every other state the
        // button is INVISIBLE rather than GONE, so it still takes up its place in the layout.
        if (CouponActivity.states[0].equals(state)) {
            view_use.setVisibility(View.VISIBLE);
            view_use.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The click target depends on jump_type. For "goods", jump_url is parsed as a
                    // goods id; for "url", it is opened in WebActivity; for "goods_list", it is
                    // parsed as the "extra_label_id" extra for ShopLabelActivity; any other value
                    // calls MainManager.goShopping. A non-numeric jump_url is caught here, so
                    // nothing opens, but the click is still tracked.
                    try {
                        if ("goods".equals(item.jump_type)) {
                            int goodsId = Integer.parseInt(item.jump_url);
                            GoodsDetailActivity.comeOnBaby(context, goodsId);
                        } else if ("url".equals(item.jump_type)) {
                            WebActivity.start(context, item.jump_url);
                        } else if ("goods_list".equals(item.jump_type)) {
                            Intent intent = new Intent();
                            intent.setClass(context, ShopLabelActivity.class);
                            intent.putExtra("extra_label_id", Integer.parseInt(item.jump_url));
                            context.startActivity(intent);
                        } else {
                            MainManager.goShopping(context);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            view_use.setVisibility(View.INVISIBLE);
        }

        // The old listener is cleared first. Otherwise setChecked below would fire the listener
        // from the previous bind, which holds a different Coupon, and write isOpenUseRules into
        // that item.
        view_status.setOnCheckedChangeListener(null);
        boolean isOpenUseRules = item.isOpenUseRules;
        // An empty or null description shows a fixed placeholder instead of nothing.
        tv_description.setText(TextUtils.isEmpty(item.description) ? "无" : item.description);
        tv_description.setVisibility(isOpenUseRules ? View.VISIBLE : View.GONE);
        view_status.setChecked(isOpenUseRules);
        view_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tv_description.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // The choice is written back to the item so that a later rebind of this coupon
                // restores the same expanded state.
                item.isOpenUseRules = isChecked;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // states[0] uses the accent colour with the flag hidden. states[1] uses the used-coupon
        // grey with the flag shown. states[2] uses the same grey with the flag hidden.
        if (TextUtils.equals(state, CouponActivity.states[0])) {
            view_flag.setBackgroundColor(ContextCompat.getColor(context, R.color.common_color_FFA219));
            tv_money.setTextColor(ContextCompat.getColor(context, R.color.common_color_FFA219));
            tv_unit.setTextColor(ContextCompat.getColor(context, R.color.common_color_FFA219));
            iv_flag.setVisibility(View.GONE);
        } else if (TextUtils.equals(state, CouponActivity.states[1])) {
            view_flag.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_coupon_used));
            tv_money.setTextColor(ContextCompat.getColor(context, R.color.bg_coupon_used));
            tv_unit.setTextColor(ContextCompat.getColor(context, R.color.bg_coupon_used));
            iv_flag.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(state, CouponActivity.states[2])) {
            view_flag.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_coupon_used));
            tv_money.setTextColor(ContextCompat.getColor(context, R.color.bg_coupon_used));
            tv_unit.setTextColor(ContextCompat.getColor(context, R.color.bg_coupon_used));
            iv_flag.setVisibility(View.GONE);
        }
    }
}
