package com.veldatia.one.app.order.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R

/**
 * Detail of an order placed before the current order screens ("old" goods orders in the order
 * list): its number, state, total and goods, from the order detail the app loads by "order_id".
 */
class OrderDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        val vm = ViewModelProviders.of(this).get(OrderDetailVm::class.java)
        vm.mDetailRsp.observe(this, Observer { rsp ->
            val order = rsp?.order ?: return@Observer
            findViewById<TextView>(R.id.tv_order_no).text = order.order_no
            findViewById<TextView>(R.id.tv_order_state).text = order.state_text
            findViewById<TextView>(R.id.tv_order_price).text = String.format("¥ %.2f", order.price)
            val goods = findViewById<LinearLayout>(R.id.ll_goods)
            goods.removeAllViews()
            order.order_items?.forEach {
                val line = TextView(this)
                line.text = "${it.goods?.title} x${it.quantity}"
                goods.addView(line)
            }
        })
        vm.getData(intent.getIntExtra("order_id", -1))
    }
}
