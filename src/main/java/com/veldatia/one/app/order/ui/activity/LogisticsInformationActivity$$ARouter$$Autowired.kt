/*
 * When ARouter injects a LogisticsInformationActivity, this reads the "OrderId" string extra from
 * the intent that started it into its orderId field.
 */
package com.veldatia.one.app.order.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the route extras into [LogisticsInformationActivity]; ARouter finds this class by its name.
 */
class `LogisticsInformationActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LogisticsInformationActivity
        // There is no fallback here, so a missing extra sets orderId to null instead of keeping
        // its value.
        substitute.orderId = substitute.intent.getStringExtra("OrderId")
    }
}
