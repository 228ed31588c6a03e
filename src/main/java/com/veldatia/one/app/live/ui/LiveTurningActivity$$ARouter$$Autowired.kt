/*
 * Copies the "room_type" intent extra into a LiveTurningActivity's roomType, or an empty string
 * when the extra is absent, and looks up ARouter's SerializationService on each inject call.
 */
package com.veldatia.one.app.live.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LiveTurningActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        // The cast throws if target is not a LiveTurningActivity.
        var currentTarget = target as LiveTurningActivity
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        currentTarget.roomType = currentTarget.intent.getStringExtra("room_type") ?: ""
    }
}
