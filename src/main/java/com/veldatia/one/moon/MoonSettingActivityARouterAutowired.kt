package com.veldatia.one.moon

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by name, so the name must stay as it is
class `MoonSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any object that is not a MoonSettingActivity.
        val substitute = `object` as MoonSettingActivity

        // The field's current value is the fallback, so a missing extra leaves isShowBtn
        // unchanged.
        substitute.isShowBtn = substitute.intent.getBooleanExtra("key_moon_setting_from",
                substitute.isShowBtn)
    }
}
