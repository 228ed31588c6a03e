/*
 * Copies intent extras into a MoonMainActivity: "index" goes into index and "key_moon_page_from"
 * goes into pageFrom. Each field keeps its current value when its extra is absent, so the field
 * initializers act as defaults.
 */
package com.veldatia.tools_library.period_record.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MoonMainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as MoonMainActivity
        target.index = target.intent.getIntExtra("index", target.index)
        target.pageFrom = target.intent.getStringExtra("key_moon_page_from") ?: target.pageFrom
    }
}
