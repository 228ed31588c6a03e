/*
 * Injector that ARouter runs for RefundProgressDetailsActivity, copying the "refund_id" intent
 * extra into its refundId field.
 */
package com.veldatia.one.app.order.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by the "$$ARouter$$Autowired" class name suffix
class `RefundProgressDetailsActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(o: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java);
        val t: RefundProgressDetailsActivity = o as RefundProgressDetailsActivity
        // With no extra present, the field keeps its current value as the default, which is -1 at
        // first.
        t.refundId = t.intent.getLongExtra("refund_id", t.refundId)
    }
}
