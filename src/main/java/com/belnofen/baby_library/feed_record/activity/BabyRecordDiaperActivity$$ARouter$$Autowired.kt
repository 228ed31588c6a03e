/*
 * Each inject call fetches the serialization service into a field, then copies the two record
 * extras straight from BabyRecordDiaperActivity's intent.
 */
package com.belnofen.baby_library.feed_record.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the @Autowired fields of BabyRecordDiaperActivity from its intent.
 */
class `BabyRecordDiaperActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as BabyRecordDiaperActivity
        // A missing extra gives null from getStringExtra. Unlike the feed activity's injector,
        // these lines do not fall back to the field's prior value.
        substitute.mRecordID = substitute.intent.getStringExtra("baby_record_id")
        substitute.mRecordOn = substitute.intent.getStringExtra("baby_record_on")
    }
}
