/*
 * Copies the replay screen's route extras into the activity. Each extra overwrites its field only
 * when present, so a missing extra keeps the field's current value.
 */
package com.veldatia.one.app.live.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** The replay screen's route extras (room type, session and video id), as ARouter looks its injector up. */
class `LiveReplayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        // The cast throws if the injector is given any object other than a LiveReplayActivity.
        val currentTarget = target as LiveReplayActivity
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        currentTarget.roomType = currentTarget.intent.getStringExtra("room_type") ?: currentTarget.roomType
        currentTarget.roomSessionId = currentTarget.intent.getStringExtra("room_session_id") ?: currentTarget.roomSessionId
        currentTarget.videoId = currentTarget.intent.getStringExtra("live_room_video_id") ?: currentTarget.videoId
    }
}
