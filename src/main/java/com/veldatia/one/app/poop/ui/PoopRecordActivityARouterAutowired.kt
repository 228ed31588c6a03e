package com.veldatia.one.app.poop.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by name, so the name has to keep its "$$ARouter$$Autowired" form
public class `PoopRecordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    
    /**
     * Reads the "index" int extra. When it is missing, the field keeps its current value, -1 by
     * default.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        
        val substitute: PoopRecordActivity = target as PoopRecordActivity
        substitute.index = substitute.getIntent().getIntExtra("index", substitute.index)
    }
}
