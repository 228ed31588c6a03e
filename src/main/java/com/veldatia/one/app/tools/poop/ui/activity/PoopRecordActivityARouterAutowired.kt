/*
 * Copies the "index" int extra from the activity's intent into its index field. If the extra is
 * absent, the field keeps its current value as the default.
 */
package com.veldatia.one.app.tools.poop.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter looks this class up by the name "<target class>$$ARouter$$Autowired".
 */
class `PoopRecordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService::class.java)


        // Any object that is not a PoopRecordActivity makes this cast throw ClassCastException.
        val poopRecordActivity = `object` as PoopRecordActivity

        poopRecordActivity.index =
            poopRecordActivity.intent.getIntExtra("index", poopRecordActivity.index)
    }
}
