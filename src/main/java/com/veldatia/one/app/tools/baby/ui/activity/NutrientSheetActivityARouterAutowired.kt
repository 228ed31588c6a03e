/*
 * Copies the routed intent extras "age_text" and "baby_id" into a NutrientSheetActivity when
 * ARouter injects it.
 */
package com.veldatia.one.app.tools.baby.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NutrientSheetActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast is unchecked, so any other target type throws ClassCastException.
        val substitute = target as NutrientSheetActivity
        substitute.ageText = substitute.intent.getStringExtra("age_text")
        // Passing the current babyId as the default keeps 0 when the extra is missing.
        substitute.babyId = substitute.intent.getIntExtra("baby_id", substitute.babyId)
    }
}
