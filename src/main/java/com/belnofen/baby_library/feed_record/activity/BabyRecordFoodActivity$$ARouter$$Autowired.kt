/*
 * Fills BabyRecordFoodActivity's record id and record "on" fields from the launching intent's
 * "baby_record_id" and "baby_record_on" string extras when ARouter injection runs, and also looks
 * up the serialization service.
 */
package com.belnofen.baby_library.feed_record.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BabyRecordFoodActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        val substitute = `object` as BabyRecordFoodActivity
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A missing extra yields null, which the activity treats as a new record when it picks its
        // title.
        substitute.mRecordID = substitute.intent.getStringExtra("baby_record_id")
        substitute.mRecordOn = substitute.intent.getStringExtra("baby_record_on")
    }

}
