/*
 * Callbacks for live-room lifecycle, errors and incoming messages; each method has an empty
 * default body, so implementers override only what they need.
 */
package com.veldatia.one.app.live.helper

import com.veldatia.one.app.live.entity.LiveRoomMsgEntity

interface LiveRoomListener {

    fun onLiveStart() {
    }

    fun onLiveFinish() {
    }

    fun onEnterRoom() {
    }

    fun onLeaveRoom() {
    }

    fun onError(msg: String) {}

    fun onReceiveTextMsg(msgEntity: LiveRoomMsgEntity) {
    }

    fun onReceiveCustomMsg(msgEntity: LiveRoomMsgEntity) {
    }

}
