/*
 * Fills FoodDetailV2Activity's routed fields from its launch intent extras.
 */
package com.veldatia.one.food.food_search.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FoodDetailV2Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FoodDetailV2Activity
        // If the extra is absent, the code becomes null.
        substitute.mFoodCode = substitute.intent.getStringExtra("key_food_code")
        // A missing extra keeps the field's current value as the default, false unless it was set
        // before injection.
        substitute.isRecord = substitute.intent.getBooleanExtra("key_food_record", substitute.isRecord!!)
    }
}
