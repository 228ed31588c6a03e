/*
 * Adapts the live-room SDK's callback interface to the simpler LiveRoomListener held in
 * `listener`. Every callback writes a log line first, so events are still recorded while
 * `listener` is null. Errors, warnings and debug lines are all turned into strings and sent to the
 * single onError callback. Text and custom room messages are parsed from JSON into
 * LiveRoomMsgEntity and passed on. Room, anchor, audience, join and PK events are only logged and
 * reach no LiveRoomListener method. `listener` is a public var, so it can be set or swapped after
 * construction; each callback uses whatever value it holds at that moment.
 */
package com.veldatia.one.app.live.helper

import android.os.Bundle
import com.veldatia.core.util.GsonUtils
import com.veldatia.core.util.Helper
import com.veldatia.one.app.live.entity.LiveRoomMsgEntity
import com.veldatia.one.app.live.room.IMLVBLiveRoomListener
import com.veldatia.one.app.live.room.roomutil.commondef.AnchorInfo
import com.veldatia.one.app.live.room.roomutil.commondef.AudienceInfo

class MLVBLiveRoomListener(var listener: LiveRoomListener? = null) : IMLVBLiveRoomListener {

    /**
     * The code and message are folded into one string, so errCode -1 with errMsg "x" reaches the
     * listener as "onError code=-1 msg=x".
     */
    override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> onError--> errCode: $errCode errMsg: $errMsg")
        listener?.onError("onError code=$errCode msg=$errMsg")
    }

    /**
     * Warnings go through the same onError callback; a receiver can tell them from errors only by
     * the "onWarning" prefix.
     */
    override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> onWarning--> warningMsg: $warningMsg")
        listener?.onError("onWarning code=$warningCode msg=$warningMsg")
    }

    /**
     * Each SDK debug line is also forwarded to onError, prefixed "onDebugLog", so that callback
     * can fire often.
     */
    override fun onDebugLog(log: String?) {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> onDebugLog--> log: $log")
        listener?.onError("onDebugLog log=$log")
    }

    /**
     * Only logged; onLiveFinish and onLeaveRoom are not called from here.
     */
    override fun onRoomDestroy(roomID: String?) {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> onRoomDestroy--> roomID: $roomID")
    }

    /**
     * Anchor and audience arrivals and departures are serialized to JSON purely for the log line.
     */
    override fun onAnchorEnter(anchorInfo: AnchorInfo?) {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> onAnchorEnter--> anchorInfo: ${GsonUtils
            .toJsonString(anchorInfo)}")
    }

    override fun onAnchorExit(anchorInfo: AnchorInfo?) {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> onAnchorExit--> anchorInfo: ${GsonUtils
            .toJsonString(anchorInfo)}")
    }

    override fun onAudienceEnter(audienceInfo: AudienceInfo?) {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> onAudienceEnter--> audienceInfo: ${GsonUtils
            .toJsonString(audienceInfo)}")
    }

    override fun onAudienceExit(audienceInfo: AudienceInfo?) {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> onAudienceExit--> audienceInfo: ${GsonUtils
            .toJsonString(audienceInfo)}")
    }

    /**
     * Join and PK requests are logged only; nothing here answers or rejects them.
     */
    override fun onRequestJoinAnchor(anchorInfo: AnchorInfo?, reason: String?) {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> onRequestJoinAnchor--> anchorInfo: ${GsonUtils
            .toJsonString(anchorInfo)}")
    }

    override fun onKickoutJoinAnchor() {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> onKickoutJoinAnchor--> ")
    }

    override fun onRequestRoomPK(anchorInfo: AnchorInfo?) {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> onRequestRoomPK--> anchorInfo: ${GsonUtils
            .toJsonString(anchorInfo)}")
    }

    override fun onQuitRoomPK(anchorInfo: AnchorInfo?) {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> onQuitRoomPK--> anchorInfo: ${GsonUtils
            .toJsonString(anchorInfo)}")
    }

    /**
     * The sender fields from the callback are logged but not copied into the entity; only what the
     * JSON body carries reaches the listener.
     */
    override fun onRecvRoomTextMsg(roomID: String?, userID: String?, userName: String?, userAvatar: String?, message:
    String?) {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> 文本消息onRecvRoomTextMsg-->" +
            " roomID: $roomID" +
            " userID: $userID" +
            " userName: $userName" +
            " message: $message")
        // Parsing runs even when `listener` is null, unlike the custom-message path below.
        val parseJson = GsonUtils.parseJson(message, LiveRoomMsgEntity::class.java)
        listener?.onReceiveTextMsg(parseJson)
    }

    override fun onRecvRoomCustomMsg(roomID: String?, userID: String?, userName: String?, userAvatar: String?,
                                     cmd: String?, message: String?) {
        Helper.showLog("LiveRoomHelper IMLVBLiveRoomListener----> 自定义消息onRecvRoomCustomMsg-->" +
            " roomID: $roomID" +
            " userID: $userID" +
            " userName: $userName" +
            " message: $message")
        // Here the JSON is parsed only when a listener is set.
        listener?.let {
            it.onReceiveCustomMsg(GsonUtils.parseJson(message, LiveRoomMsgEntity::class.java))
        }
    }
}
