package com.veldatia.one.app.tools.baby.ui.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects the @Autowired fields of MilkPowderComparisonAct from its intent; ARouter looks this class up by name.
 */
class `MilkPowderComparisonAct$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as MilkPowderComparisonAct
        substitute.foodId = substitute.intent.getStringExtra("food_id") ?: substitute.foodId
    }
}
