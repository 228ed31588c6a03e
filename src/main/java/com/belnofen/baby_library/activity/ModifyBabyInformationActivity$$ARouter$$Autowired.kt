package com.belnofen.baby_library.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects the @Autowired field of ModifyBabyInformationActivity from its intent.
 */
class `ModifyBabyInformationActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as ModifyBabyInformationActivity
        substitute.babyId = substitute.intent.getIntExtra("baby_id_key", substitute.babyId)
    }
}
