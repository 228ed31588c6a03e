/*
 * Renders one payment record of a check-in challenge as a title, a time and a signed amount. The
 * record type picks the title suffix, the sign and the colour: green with a plus for a bonus, red
 * with a minus for a deposit. Tapping the row opens a detail screen for the same record object.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.model.HealthPunchTransactionInfo;
import com.veldatia.one.ui.HealthPunchTransactionDetailActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchTransactionRecordViewBinder extends ItemViewBinder<HealthPunchTransactionInfo,
        SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout
                .item_health_punch_transaction_record, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull
    final HealthPunchTransactionInfo data) {

        TextView tvTitle = holder.getView(com.veldatia.core.R.id.tv_title);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvAmount = holder.getView(R.id.tv_amount);

        Context context = holder.itemView.getContext();

        // paid_at is shown as it is, with no date formatting; the string concatenation turns null
        // into "null".
        tvTime.setText(data.paid_at + "");

        // price is stored in cents
        if ("bonus".equals(data.bonus_type)) {
            tvTitle.setText(data.title + "·奖金");
            tvAmount.setTextColor(ContextCompat.getColor(context, R.color.primary_green_color));
            // Dividing by 100.0f keeps the fraction, so a price of 1250 becomes 12.5 and is shown
            // as "+￥12.50".
            tvAmount.setText(String.format("+￥%.2f", data.price / 100.0f));
        } else if ("deposit".equals(data.bonus_type)) {
            tvTitle.setText(data.title + "·契约金");
            tvAmount.setTextColor(ContextCompat.getColor(context, R.color.navbar_red));
            tvAmount.setText(String.format("-￥%.2f", data.price / 100.0f));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passes the bound record itself, captured as final, to the detail screen.
                HealthPunchTransactionDetailActivity.start(holder.itemView.getContext(), data);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
