/*
 * Implements the live-streaming router service, registered under an ARouter path. Each method
 * builds a route string with query parameters and hands it to RouterUtils.navigation. Only opening
 * the live player passes through the clickPermissionValidationV4 check.
 */
package com.veldatia.one.app.live

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.router.ILiveRouter
import com.veldatia.core.router.RouterUtils
import com.belnofen.common_library.account.clickPermissionValidationV4

@Route(path = "/live_av/live_router_service")
class LiveRouterImpl : ILiveRouter {
    override fun init(context: Context?) {
    }

    override fun toLivePlayerActivity() {
        // The no-argument overload uses "store" as the room type.
        toLivePlayerActivity("store")
    }

    override fun toLivePlayerActivity(params: String) {
        // If validation returns false, the call returns without navigating.
        if (clickPermissionValidationV4()) {
            RouterUtils.navigation("/live_av/live_player?room_type=$params")
        }
    }

    override fun toLiveReplayListActivity() {
        RouterUtils.navigation("/live_av/live_replay_list_activity")
    }

    override fun toLiveReplayActivity(roomType: String, roomSessionId: String, videoId: String) {
        // Each argument becomes its own query parameter, e.g.
        // room_type=store&room_session_id=…&live_room_video_id=….
        RouterUtils.navigation("/live_av/live_replay_activity?room_type=$roomType&room_session_id=$roomSessionId&live_room_video_id=$videoId")
    }
}
