/*
 * Renders one row of the check-in money transaction history. The row's title suffix, amount sign
 * and colour depend on bonus_type. "bonus" shows a green "+" amount, and "deposit" shows a red "-"
 * amount. Tapping a row opens the transaction detail screen for that item and reports the click to
 * Sensors Analytics.
 */
package com.veldatia.one.ui.adapter.binder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.ui.HealthPunchTransactionDetailActivity;
import com.veldatia.one.model.HealthPunchTransactionInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchTransactionRecordViewBinder extends ItemViewBinder<HealthPunchTransactionInfo, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_health_punch_transaction_record, viewGroup, false));
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull HealthPunchTransactionInfo item) {
        // The title view id comes from the sleep library's R class, not this module's, so the
        // layout must contain a view with that library id.
        TextView tvTitle = holder.getView(com.belnofen.sleep_library.R.id.tv_title);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvAmount = holder.getView(R.id.tv_amount);
        final Context context = holder.itemView.getContext();
        // String concatenation shows a null paid_at as "null".
        tvTime.setText(item.paid_at + "");
        // price is in hundredths of a yuan: 1250 becomes 12.50 and is shown as "+¥12.50" for a
        // bonus. Any other bonus_type leaves the title and amount as the recycled view last had
        // them.
        if ("bonus".equals(item.bonus_type)) {
            tvTitle.setText(item.title + "·奖金");
            tvAmount.setTextColor(ContextCompat.getColor(context, R.color.primary_green_color));
            tvAmount.setText(String.format("+¥%.2f", item.price / 100f));
        } else if ("deposit".equals(item.bonus_type)) {
            tvTitle.setText(item.title + "·契约金");
            tvAmount.setTextColor(ContextCompat.getColor(context, R.color.navbar_red));
            tvAmount.setText(String.format("-¥%.2f", item.price / 100f));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Passes the whole item to the detail screen, using the row's current view
                // context.
                HealthPunchTransactionDetailActivity.start(holder.itemView.getContext(), item);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
