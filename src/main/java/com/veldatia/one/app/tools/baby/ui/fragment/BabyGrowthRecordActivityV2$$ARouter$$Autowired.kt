package com.veldatia.one.app.tools.baby.ui.fragment

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects the @Autowired fields of BabyGrowthRecordActivityV2 from its intent; ARouter looks this class up by name.
 */
class `BabyGrowthRecordActivityV2$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as BabyGrowthRecordActivityV2
        substitute.babyId = substitute.intent.getIntExtra("baby_id_key", substitute.babyId)
        substitute.currentPosition = substitute.intent.getIntExtra("growth_record_type", substitute.currentPosition)
    }
}
