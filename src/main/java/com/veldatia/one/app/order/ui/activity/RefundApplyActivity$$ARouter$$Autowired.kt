/*
 * Fills orderId and refundType on a RefundApplyActivity from its start intent, using the key
 * constants that activity declares.
 */
package com.veldatia.one.app.order.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the route extras into [RefundApplyActivity]; ARouter finds this class by its name.
 */
class `RefundApplyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RefundApplyActivity
        // The current orderId is passed as the default, so a missing extra leaves it unchanged.
        substitute.orderId = substitute.intent.getIntExtra(RefundApplyActivity.ORDER_ID, substitute.orderId)
        // There is no default here, so a missing refund type sets refundType to null.
        substitute.refundType = substitute.intent.getStringExtra(RefundApplyActivity.REFUND_TYPE)
    }
}
