/*
 * Copies the "id" and "date" string extras from the launching intent into the matching fields of
 * AnalyzeFoodResultActivity when ARouter.inject is called on it. A null or differently typed
 * argument throws at the cast.
 */
package com.veldatia.one.app.tools.food_camera.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name.
class `AnalyzeFoodResultActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute: AnalyzeFoodResultActivity? = `object`!! as AnalyzeFoodResultActivity
        // getStringExtra gives null for a missing extra, so the fields stay null.
        substitute!!.id = substitute!!.getIntent().getStringExtra("id")
        substitute!!.date = substitute!!.getIntent().getStringExtra("date")
    }

    private var serializationService: SerializationService? = null
}
