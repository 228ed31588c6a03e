package com.veldatia.one.app.goods.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by name, so the name has to keep its "$$ARouter$$Autowired" form
public class `LogisticsInformationActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    
    /**
     * Copies the "OrderId" string extra into orderId, or null when it is missing. Any other target
     * type throws ClassCastException.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        
        val substitute: LogisticsInformationActivity = target as LogisticsInformationActivity
        substitute.orderId = substitute.getIntent().getStringExtra("OrderId")
    }
}
