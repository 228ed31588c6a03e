/*
 * Reads the "OrderId" string extra from the activity's launch intent into the target's orderId
 * field, after first looking up ARouter's SerializationService.
 */
package com.veldatia.one.app.order.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the route extras into [RefundDetailsActivity]; ARouter finds this class by its name.
 */
class `RefundDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val target = `object` as RefundDetailsActivity
        // This is null when the intent has no "OrderId" extra, and the key must match the
        // @Autowired name on the field.
        target.orderId = target.intent.getStringExtra("OrderId")
    }
}
