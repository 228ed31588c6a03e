/*
 * Shows one health-punch money record in a multitype list. It inflates the record row and fills in
 * its time, title and signed amount, coloured by the record's bonus type. Tapping the row opens
 * the transaction detail screen for that record.
 */
package com.veldatia.one.app.tools.punch_group.ui.viewbinder;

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
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchTransactionDetailActivity;
import com.veldatia.one.model.HealthPunchTransactionInfo;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchTransactionRecordViewBinder extends ItemViewBinder<HealthPunchTransactionInfo,
        SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_health_punch_transaction_record, parent,
                false);
        return new SimpleRcvViewHolder(itemView);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull
            HealthPunchTransactionInfo item) {
        // Each view is looked up by id through the shared holder on every bind, so the row layout
        // must keep these three ids.
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvMoney = (TextView) holder.getView(R.id.tv_amount);
        Context context = holder.itemView.getContext();
        // Concatenating with an empty string turns paid_at into its default string form, so
        // whatever type it has shows without formatting.
        tvTime.setText(item.paid_at + "");
        // The match is case-sensitive and only "bonus" and "deposit" are handled. Any other value
        // leaves the title and amount as they were.
        if ("bonus".equals(item.bonus_type)) {
            tvTitle.setText(item.title + "·奖金");
            tvMoney.setTextColor(ContextCompat.getColor(context, R.color.primary_green_color));
            // The price is divided by 100 and shown with two decimals, so a price of 1250 shows as
            // +¥12.50. DefaultLocale is suppressed because format uses the device locale.
            tvMoney.setText(String.format("+¥%.2f", item.price / 100f));
        } else if ("deposit".equals(item.bonus_type)) {
            tvTitle.setText(item.title + "·契约金");
            tvMoney.setTextColor(ContextCompat.getColor(context, R.color.navbar_red));
            // A deposit shows the same scaled value with a minus sign in red, so 500 becomes
            // -¥5.00.
            tvMoney.setText(String.format("-¥%.2f", item.price / 100f));
        }
        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthPunchTransactionDetailActivity.start(holder.itemView.getContext(), item);
            }
        });
    }
}
