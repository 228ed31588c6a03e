/*
 * Renders one redeemable coupon in a diamond exchange list and sorts it into one of four states
 * using has_redeemed, remain_count and start_on: already redeemed, not started yet, redeemable
 * now, or sold out. The status label's colour, background and click action are reset and then set
 * per state. Only the redeemable state gets a button, which calls
 * DiamondCouponDetailActivity.exchangeDialog. Tapping the row works out the same state again to
 * build a message and opens the coupon detail page. It opens in exchange mode with the record id
 * only when the coupon can be exchanged now, and read-only with coupon_id otherwise.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.veldatia.one.model.CouponModel;
import com.veldatia.one.ui.DiamondCouponDetailActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class DiamondExchangeRecordViewBinder extends ItemViewBinder<CouponModel.RecordsBean, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.listitem_diamond_coupon, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final CouponModel.RecordsBean item) {
        final Context context = holder.itemView.getContext();
        // The title id comes from the core module's R class, not this app's.
        final TextView tv_title = (TextView) holder.getView(com.veldatia.core.R.id.tv_title);
        tv_title.setText("" + item.name);

        TextView tv_value = (TextView) holder.getView(R.id.tv_value);
        TextView tv_need_money = (TextView) holder.getView(R.id.tv_need_money);
        // Only kind 2 shows the cut amount and threshold. For example, cut_amount 20 and
        // restrictions 100 display "¥ 20" and "满 100 可用". Every other kind hides both views.
        if (2 == item.kind) {
            tv_value.setVisibility(View.VISIBLE);
            tv_need_money.setVisibility(View.VISIBLE);
            tv_value.setText(String.format("¥ %d", item.cut_amount));
            tv_need_money.setText(String.format("满 %d 可用", item.restrictions));
        } else {
            tv_value.setVisibility(View.GONE);
            tv_need_money.setVisibility(View.GONE);
        }

        TextView tv_number = (TextView) holder.getView(R.id.tv_number);
        tv_number.setText(String.valueOf(item.remain_count));

        TextView tv_need = (TextView) holder.getView(R.id.tv_need);
        tv_need.setText(String.valueOf(item.redemption_fee));

        TextView tv_message = (TextView) holder.getView(R.id.tv_message);
        tv_message.setText(String.format("需要连续打卡%d天以上", item.continuous_checkin_count_require));

        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
        // The gray colour, transparent background and missing listener are reset before the state
        // branches, so a recycled holder never keeps the green button or click action of an
        // earlier redeemable item.
        tv_status.setTextColor(context.getResources().getColor(R.color.gray));
        tv_status.setBackgroundColor(Color.TRANSPARENT);
        tv_status.setOnClickListener(null);
        // Redeemed is checked before stock, so a redeemed coupon shows "已兑换" even when
        // remain_count is 0.
        if (item.has_redeemed) {
            tv_status.setText("已兑换");
        } else if (item.remain_count > 0) {
            // With stock left, a start time still in the future shows that time followed by 开抢 in
            // red. Otherwise the coupon is exchangeable now and the label becomes a green-bordered
            // button.
            if (DateFormatUtils.isAfterWithNow(item.start_on)) {
                String time = DateFormatUtils.utcDateTimeString2String(item.start_on, "MM-dd HH:mm");
                tv_status.setText(time + "开抢");
                tv_status.setTextColor(context.getResources().getColor(R.color.navbar_red));
            } else {
                tv_status.setText("我要兑换");
                tv_status.setTextColor(context.getResources().getColor(R.color.primary_green_color));
                tv_status.setBackgroundResource(R.drawable.bg_green_corner_stroke);
                tv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // The dialog receives the record id and the diamond fee.
                        DiamondCouponDetailActivity.exchangeDialog(context, item.id, item.redemption_fee);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        } else {
            tv_status.setText("来晚一步，兑光了");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Repeats the label's state checks at tap time rather than bind time, so a coupon
                // whose start time has passed since binding counts as exchangeable here. This
                // message puts a space before 开抢, unlike the label.
                String msg;
                if (item.has_redeemed) {
                    msg = "已兑换";
                } else if (item.remain_count > 0) {
                    if (DateFormatUtils.isAfterWithNow(item.start_on)) {
                        String time = DateFormatUtils.utcDateTimeString2String(item.start_on, "MM-dd HH:mm");
                        msg = time + " 开抢";
                    } else {
                        msg = "我要兑换";
                    }
                } else {
                    msg = "来晚一步，兑光了";
                }

                // Only an item that can be exchanged right now opens the detail page in exchange mode
                if (item.has_redeemed || item.remain_count <= 0 || DateFormatUtils.isAfterWithNow(item.start_on)) {
                    // The read-only path identifies the coupon by coupon_id, while the exchange
                    // path below passes the record's id.
                    DiamondCouponDetailActivity.comeOnBaby(context, false, msg, item.banner_url, item.name,
                            item.banner_content, item.redemption_fee, item.continuous_checkin_count_require,
                            item.coupon_id);
                } else {
                    DiamondCouponDetailActivity.comeOnBaby(context, true, msg, item.banner_url, item.name,
                            item.banner_content, item.redemption_fee, item.continuous_checkin_count_require, item.id);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
