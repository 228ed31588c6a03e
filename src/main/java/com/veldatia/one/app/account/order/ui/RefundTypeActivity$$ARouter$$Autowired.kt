/*
 * Runs when ARouter injects a RefundTypeActivity and copies the "router_key_order_id" int extra
 * from its launching intent into orderId. If the extra is absent, the field keeps its current
 * value, which starts at -1.
 */
package com.veldatia.one.app.account.order.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `RefundTypeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: RefundTypeActivity = target as RefundTypeActivity
        substitute.orderId = substitute.getIntent().getIntExtra("router_key_order_id", substitute
                .orderId)
    }
}
