/*
 * Sets ReturnExchangeRequestActivity's orderId from the intent's "OrderId" string extra when
 * ARouter injects into it; without that extra the field becomes null.
 */
package com.veldatia.one.app.order.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ReturnExchangeRequestActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ReturnExchangeRequestActivity
        substitute.orderId = substitute.intent.getStringExtra("OrderId")
    }

}
