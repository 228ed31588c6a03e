// Stand-in for the vendor's live-room component (MLVB LiveRoom): the room's events and the callbacks of its calls.
package com.veldatia.one.app.live.room;

import android.os.Bundle;

import com.veldatia.one.app.live.room.roomutil.commondef.AnchorInfo;
import com.veldatia.one.app.live.room.roomutil.commondef.AudienceInfo;

public interface IMLVBLiveRoomListener {

    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    void onDebugLog(String log);

    void onRoomDestroy(String roomID);

    void onAnchorEnter(AnchorInfo anchorInfo);

    void onAnchorExit(AnchorInfo anchorInfo);

    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);

    void onKickoutJoinAnchor();

    void onRequestRoomPK(AnchorInfo anchorInfo);

    void onQuitRoomPK(AnchorInfo anchorInfo);

    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    interface LoginCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface GetRoomListCallback {
        void onError(int errCode, String errInfo);

        /**
         * In this stub, success carries only a count of rooms (MLVBLiveRoom.getRoomList passes 0
         * or 1), whereas the MLVB LiveRoom component hands back the list of rooms itself.
         */
        void onSuccess(int count);
    }
}
