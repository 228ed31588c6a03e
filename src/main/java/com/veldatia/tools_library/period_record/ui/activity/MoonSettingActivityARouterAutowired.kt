/*
 * ARouter calls inject with a MoonSettingActivity to fill two of its fields from the launch
 * intent. The boolean extra key_moon_setting_from goes into isShowBtn, and the string extra
 * key_moon_page_from goes into pageFrom.
 */
package com.veldatia.tools_library.period_record.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MoonSettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target that is not a MoonSettingActivity, including null, makes this cast throw.
        val substitute = target as MoonSettingActivity
        // A missing extra keeps the field's current value.
        substitute.isShowBtn = substitute.intent.getBooleanExtra("key_moon_setting_from", substitute.isShowBtn)
        substitute.pageFrom = substitute.intent.getStringExtra("key_moon_page_from") ?: substitute.pageFrom
    }
}
