package com.veldatia.one.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by name, so the name must stay as it is
class `PhoneLoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any object that is not a PhoneLoginActivity.
        val substitute = `object` as PhoneLoginActivity

        // If the isOverdue extra is missing, the field keeps its current value.
        substitute.isOverdue = substitute.intent.getBooleanExtra("isOverdue",
                substitute.isOverdue)
    }
}
