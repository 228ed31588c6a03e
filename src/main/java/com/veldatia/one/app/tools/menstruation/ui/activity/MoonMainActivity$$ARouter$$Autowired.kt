/*
 * Fills MoonMainActivity's index and pageFrom from its launch intent, and keeps a field's current
 * value when its extra is missing or, for the string, null. The activity runs this through
 * ARouter's inject in onCreate.
 */
package com.veldatia.one.app.tools.menstruation.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MoonMainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MoonMainActivity
        substitute.index = substitute.intent.getIntExtra("index", substitute.index)
        substitute.pageFrom = substitute.intent.getStringExtra("key_moon_page_from") ?: substitute.pageFrom
    }
}
