/*
 * Copies the isOverdue boolean extra from a PhoneLoginActivity's intent into that activity's
 * field, and fetches ARouter's SerializationService into a field of its own.
 */
package com.veldatia.one.app.account.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PhoneLoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is null or not a PhoneLoginActivity.
        val substitute = target as PhoneLoginActivity
        // A missing extra keeps the field's current value.
        substitute.isOverdue = substitute.intent.getBooleanExtra("isOverdue", substitute.isOverdue)
    }
}
