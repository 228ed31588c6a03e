/*
 * Fills AnalyzeFoodResultActivity's id and date from the "id" and "date" string extras when the
 * router injects it. Either field stays null when its extra is missing.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by name, so the name has to keep its "$$ARouter$$Autowired" form
public class `AnalyzeFoodResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        
        // The target must be that activity, or the cast throws ClassCastException.
        val substitute: AnalyzeFoodResultActivity = target as AnalyzeFoodResultActivity
        substitute.id = substitute.getIntent().getStringExtra("id")
        substitute.date = substitute.getIntent().getStringExtra("date")
    }
}
