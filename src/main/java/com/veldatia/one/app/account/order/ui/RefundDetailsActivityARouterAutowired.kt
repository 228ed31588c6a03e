/*
 * When ARouter injection runs, sets RefundDetailsActivity.orderId from the intent's OrderId string
 * extra, and leaves it null when that extra is missing.
 */
package com.veldatia.one.app.account.order.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RefundDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RefundDetailsActivity
        substitute.orderId = substitute.intent.getStringExtra("OrderId")
    }
}
