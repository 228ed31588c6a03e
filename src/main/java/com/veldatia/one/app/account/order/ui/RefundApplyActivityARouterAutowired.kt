/*
 * When ARouter injection runs, copies the launching intent's extras into a RefundApplyActivity.
 * order_id is read as an int and keeps the field's current value when absent. refund_type is read
 * as a string and becomes null when absent.
 */
package com.veldatia.one.app.account.order.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RefundApplyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RefundApplyActivity
        substitute.orderId = substitute.intent.getIntExtra("order_id", substitute.orderId)
        substitute.refundType = substitute.intent.getStringExtra("refund_type")
    }
}
