/*
 * Implements ARouter's ISyringe for HealthKitCloudLogin. When inject is called, it copies the
 * "authorize_link", "redirect_uri" and "switch_type" string extras from the target's launching
 * Intent into the matching fields.
 */
package com.veldatia.one.app.account.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HealthKitCloudLogin$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other kind of object.
        val helloServiceRef = target as HealthKitCloudLogin

        helloServiceRef.authorizeLink = helloServiceRef.intent.getStringExtra("authorize_link")

        helloServiceRef.redirectUri = helloServiceRef.intent.getStringExtra("redirect_uri")

        helloServiceRef.switchType = helloServiceRef.intent.getStringExtra("switch_type")
    }
}
