// Stand-in for the vendor's live-room component (MLVB LiveRoom): logs a member in with its id and signature and lets it enter one room at a time; the room's messages reach its listener.
package com.veldatia.one.app.live.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldatia.one.app.live.room.roomutil.commondef.LoginInfo;

public class MLVBLiveRoom {

    private static MLVBLiveRoom sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IMLVBLiveRoomListener mListener;
    private LoginInfo mLoginInfo;
    private String mRoomID;

    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MLVBLiveRoom();
        }
        return sInstance;
    }

    /**
     * The live-room service handing a room's text message to the members in that room, on the main thread as the
     * vendor's component calls its listener: this process has one member, the shared instance, reached when it is in
     * the room. The backend stand-in sends here what it receives for a room.
     */
    public static void sendRoomTextMsg(final String roomID, final String userID, final String userName, final String userAvatar,
                                       final String message) {
        final MLVBLiveRoom member;
        synchronized (MLVBLiveRoom.class) {
            member = sInstance;
        }
        if (member == null) return;
        member.mHandler.post(() -> {
            if (roomID != null && roomID.equals(member.mRoomID) && member.mListener != null) {
                member.mListener.onRecvRoomTextMsg(roomID, userID, userName, userAvatar, message);
            }
        });
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        mListener = listener;
    }

    /** A login needs the member's id and signature. */
    public void login(final LoginInfo loginInfo, final IMLVBLiveRoomListener.LoginCallback callback) {
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.userID) || TextUtils.isEmpty(loginInfo.userSig)) {
            mHandler.post(() -> callback.onError(-1, "userID or userSig is empty"));
            return;
        }
        mLoginInfo = loginInfo;
        mHandler.post(callback::onSuccess);
    }

    public void logout() {
        mRoomID = null;
        mLoginInfo = null;
    }

    /** Answers with the number of rooms this member is in (0 or 1). */
    public void getRoomList(int index, int count, final IMLVBLiveRoomListener.GetRoomListCallback callback) {
        if (callback != null) {
            final int rooms = mRoomID == null || index > 0 || count <= 0 ? 0 : 1;
            mHandler.post(() -> callback.onSuccess(rooms));
        }
    }

    /** Only a logged-in member can enter; entering a room leaves the one before. */
    public void enterRoom(String roomID, TXCloudVideoView view, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        if (mLoginInfo == null) {
            mHandler.post(() -> callback.onError(-2, "not logged in"));
            return;
        }
        if (TextUtils.isEmpty(roomID)) {
            mHandler.post(() -> callback.onError(-3, "roomID is empty"));
            return;
        }
        mRoomID = roomID;
        mHandler.post(callback::onSuccess);
    }
}
