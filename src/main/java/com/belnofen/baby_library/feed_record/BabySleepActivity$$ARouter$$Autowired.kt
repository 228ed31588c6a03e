package com.belnofen.baby_library.feed_record

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects the @Autowired fields of BabySleepActivity from its intent; ARouter looks this class up by name.
 */
class `BabySleepActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as BabySleepActivity
        substitute.mBabyID = substitute.intent.getStringExtra("baby_id_key")
        substitute.mRecordID = substitute.intent.getStringExtra("baby_record_id")
    }
}
