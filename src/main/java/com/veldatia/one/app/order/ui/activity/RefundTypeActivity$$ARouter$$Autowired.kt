/*
 * Fills RefundTypeActivity's orderId from the intent's int extra under ROUTER_KEY_ORDER_ID when
 * ARouter injects into it, keeping its current value, -1 by default, if that extra is absent.
 */
package com.veldatia.one.app.order.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RefundTypeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RefundTypeActivity
        substitute.orderId = substitute.intent.getIntExtra(RefundTypeActivity.ROUTER_KEY_ORDER_ID,
                substitute.orderId)
    }

}
