/*
 * ARouter calls inject with a DrinkWaterMainActivity to fill its type field from the launch
 * intent's string extra named type.
 */
package com.veldatia.tools_library.water_record.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DrinkWaterMainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target that is not a DrinkWaterMainActivity, including null, makes this cast throw.
        val substitute = target as DrinkWaterMainActivity
        // A missing extra keeps the field's current value.
        substitute.type = substitute.intent.getStringExtra("type") ?: substitute.type
    }
}
