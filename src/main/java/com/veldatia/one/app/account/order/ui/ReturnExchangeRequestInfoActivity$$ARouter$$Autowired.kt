/*
 * Runs when ARouter injects a ReturnExchangeRequestInfoActivity and copies the "OrderId" string
 * extra into orderId. getStringExtra gives null when the extra is missing, so the field becomes
 * null.
 */
package com.veldatia.one.app.account.order.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `ReturnExchangeRequestInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: ReturnExchangeRequestInfoActivity = target as ReturnExchangeRequestInfoActivity
        substitute.orderId = substitute.getIntent().getStringExtra("OrderId")
    }
}
