/*
 * Fills RemoveCircleFriendActivity's injectable field from its intent: the "userId" long extra,
 * falling back to the field's current value when the extra is missing.
 */
package com.veldatia.one.app.companionCircle.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RemoveCircleFriendActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if any other object is passed in.
        val substitute = target as RemoveCircleFriendActivity

        substitute.userId = substitute.intent.getLongExtra("userId", substitute.userId)
    }

}
