/*
 * Sets AnalyzeResultShareActivity's json and sharePages from the launching intent's "json" and
 * "share_pages" string extras.
 */
package com.veldatia.one.app.tools.food_camera.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AnalyzeResultShareActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than AnalyzeResultShareActivity fails this cast with a
        // ClassCastException.
        val substitute = target as AnalyzeResultShareActivity
        // A missing extra keeps the field's current value.
        substitute.json = substitute.intent.getStringExtra("json") ?: substitute.json
        // The same rule as json applies: without "share_pages" the field keeps its value.
        substitute.sharePages = substitute.intent.getStringExtra("share_pages") ?: substitute.sharePages
    }
}
