/*
 * Copies launch extras into a BabyFeedRecordActivity. inject casts the target, reads "baby_id_key"
 * as a string, and reads "baby_item_month" as an int, keeping the field's current month when that
 * extra is absent.
 */
package com.belnofen.baby_library.feed_record

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BabyFeedRecordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val t: BabyFeedRecordActivity = target as BabyFeedRecordActivity
        t.mBabyID = t.intent.getStringExtra("baby_id_key")
        t.mBabyMonth = t.intent.getIntExtra("baby_item_month", t.mBabyMonth)
    }
}
