/*
 * Copies three string extras from the activity's intent into its autowired fields when ARouter
 * injects it. The extra keys match the names in the @Autowired annotations.
 */
package com.belnofen.baby_library.feed_record

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 为 SearchBabyFoodActivity 注入 @Autowired 字段
 */
class `SearchBabyFoodActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as SearchBabyFoodActivity).let {
            // getStringExtra returns null for a missing extra, so the field stays null.
            target.mBabyId = target.intent.getStringExtra("baby_id_key")
            target.mRecordID = target.intent.getStringExtra("baby_record_id")
            target.mRecordOn = target.intent.getStringExtra("baby_record_on")
        }
    }
}
