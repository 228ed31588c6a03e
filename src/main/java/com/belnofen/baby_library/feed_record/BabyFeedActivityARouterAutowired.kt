/*
 * Fills BabyFeedActivity's mBabyID, mRecordID and mBabyMonth from its launching intent. Each
 * inject call first fetches the serialization service into a field, then reads the three extras,
 * keeping a field's current value when its extra is absent.
 */
package com.belnofen.baby_library.feed_record

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BabyFeedActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BabyFeedActivity
        // A missing extra keeps the field's current value.
        substitute.mBabyID = substitute.intent.getStringExtra("baby_id_key") ?: substitute.mBabyID
        substitute.mRecordID = substitute.intent.getStringExtra("baby_record_id") ?: substitute.mRecordID
        // mBabyMonth's current value is the default for a missing extra. Because of !!, this line
        // throws if that field is still null, even when the extra is present.
        substitute.mBabyMonth = substitute.intent.getIntExtra("baby_item_month", substitute.mBabyMonth!!)
    }
}
