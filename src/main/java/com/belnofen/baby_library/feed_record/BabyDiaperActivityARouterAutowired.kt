/*
 * Copies the two string extras from the activity's intent into the matching BabyDiaperActivity
 * fields; the object passed to inject must be that activity, or the cast throws.
 */
package com.belnofen.baby_library.feed_record

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BabyDiaperActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as BabyDiaperActivity
        substitute.mBabyID = substitute.intent.getStringExtra("baby_id_key")
        substitute.mRecordID = substitute.intent.getStringExtra("baby_record_id")
    }
}
