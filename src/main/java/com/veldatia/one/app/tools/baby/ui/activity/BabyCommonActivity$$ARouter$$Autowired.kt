package com.veldatia.one.app.tools.baby.ui.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects the @Autowired fields of BabyCommonActivity from its intent; ARouter looks this class up by name.
 */
class `BabyCommonActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as BabyCommonActivity
        substitute.type = substitute.intent.getStringExtra(BabyCommonActivity.BABY_ACTIVITY_TYPE)
        substitute.babyId = substitute.intent.getStringExtra(BabyCommonActivity.BABY_ID)
    }
}
