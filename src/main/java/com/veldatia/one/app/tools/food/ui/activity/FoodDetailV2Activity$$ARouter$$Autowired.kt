/*
 * Copies FoodDetailV2Activity's three route fields from the intent extras named in their
 * @Autowired annotations. For the two booleans, the field's current value is used as the default.
 */
package com.veldatia.one.app.tools.food.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FoodDetailV2Activity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FoodDetailV2Activity

        substitute.mFoodCode = substitute.intent.getStringExtra("key_food_code")
        // If the extra is missing, isRecord keeps its current value, which starts as false.
        substitute.isRecord = substitute.intent.getBooleanExtra("key_food_record", substitute.isRecord!!)
        substitute.haveAdded = substitute.intent.getBooleanExtra("key_have_added", substitute.haveAdded)
    }
}
