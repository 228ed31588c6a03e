/*
 * Implements ARouter's ISyringe for ServerErrorActivity. inject casts the target and copies the
 * "url" string extra from its intent into errorUrl.
 */
package com.veldatia.one.app.common.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name when injecting ServerErrorActivity
class `ServerErrorActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws ClassCastException if any other object is passed.
        val substitute = target as ServerErrorActivity
        substitute.errorUrl = substitute.intent.getStringExtra("url")
    }
}
