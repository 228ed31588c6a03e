/*
 * Copies the json and title string extras from the activity's launching intent into its matching
 * fields when ARouter.inject is called; a field stays null when its extra is missing.
 */
package com.veldatia.one.app.tools.food_camera.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AnalyzeFoodSearchActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as AnalyzeFoodSearchActivity
        substitute.json = substitute.intent.getStringExtra("json")
        substitute.title = substitute.intent.getStringExtra("title")
    }
}
