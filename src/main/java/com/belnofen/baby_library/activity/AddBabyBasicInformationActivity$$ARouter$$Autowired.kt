/*
 * Copies the "Page_From" string extra from the activity's intent into its pageFrom field whenever
 * ARouter's inject is called for an AddBabyBasicInformationActivity.
 */
package com.belnofen.baby_library.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the @Autowired fields of AddBabyBasicInformationActivity from its intent.
 */
open class `AddBabyBasicInformationActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws an exception if target is not an AddBabyBasicInformationActivity.
        val substitute = target as AddBabyBasicInformationActivity
        // getStringExtra returns null when the extra is absent, so a missing extra replaces the
        // field's default with null.
        substitute.pageFrom = substitute.intent.getStringExtra("Page_From")
    }
}
