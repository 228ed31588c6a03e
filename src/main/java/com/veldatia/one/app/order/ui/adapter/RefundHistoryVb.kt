/*
 * Shows one after-sales refund record as three labelled lines: creation time, state and refund
 * amount. Clicking the row root passes the record to an optional callback and then reports the
 * click to the analytics helper. Each bind replaces the click listener, so the callback always
 * receives the record now shown in that row.
 */
package com.veldatia.one.app.order.ui.adapter

import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.account.order.model.RefundConfig
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.drakeet.multitype.ItemViewBinder

/**
 * When the callback is null, a click on the row is only tracked and triggers nothing else.
 */
class RefundHistoryVb(private val itemClickCallback: ((bean: RefundConfig.RefundBean) -> Unit)?) : ItemViewBinder<RefundConfig.RefundBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_refund_history, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, data: RefundConfig.RefundBean) {
        val root = holder.getView<ConstraintLayout>(R.id.item_refund_history_root)
        val time = holder.getView<TextView>(R.id.item_refund_history_tv_time)
        val type = holder.getView<TextView>(R.id.item_refund_history_tv_type)
        val money = holder.getView<TextView>(R.id.item_refund_history_tv_money)
        // Each field is inserted as-is after its label with no formatting, so its text is exactly
        // what the bean holds.
        time.text = "时间：${data.created_at}"

        type.text = "售后状态：${data.state}"

        // With refund_amount "25.00", the line ends in "¥25.00".
        money.text = "退款金额：¥${data.refund_amount}"

        root.setOnClickListener {
            itemClickCallback?.invoke(data)

            // Tracking runs after the callback, so it still runs when no callback was given.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }
}
