/*
 * Copies the show_guide boolean extra from the activity's launch intent into showGuide. If the
 * extra is absent, the field keeps its current value. Passing any object other than
 * NewUserInitActivity_V785 throws ClassCastException.
 */
package com.veldatia.one.app.account.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NewUserInitActivity_V785$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = o as NewUserInitActivity_V785

        substitute.showGuide = substitute.intent.getBooleanExtra("show_guide", substitute.showGuide)

    }
}
