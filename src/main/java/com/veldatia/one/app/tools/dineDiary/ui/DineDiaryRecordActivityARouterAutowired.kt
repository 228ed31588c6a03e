/*
 * When ARouter injects a DineDiaryRecordActivity, this copies note_id and record_on from its
 * launching intent into the activity's fields.
 */
package com.veldatia.one.app.tools.dineDiary.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DineDiaryRecordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for a null target or a target of any other type.
        val substitute = target as DineDiaryRecordActivity
        // A missing extra keeps the field's current value.
        substitute.note_id = substitute.intent.getIntExtra("note_id", substitute.note_id)
        substitute.record_on = substitute.intent.getStringExtra("record_on") ?: substitute.record_on
    }
}
