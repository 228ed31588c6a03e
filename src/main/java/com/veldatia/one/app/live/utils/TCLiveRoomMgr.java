/*
 * Static shortcuts to the shared MLVBLiveRoom instance; the no-argument form passes a null context
 * to sharedInstance.
 */
package com.veldatia.one.app.live.utils;

import android.content.Context;

import com.veldatia.one.app.live.room.MLVBLiveRoom;

public class TCLiveRoomMgr {

    public static MLVBLiveRoom getLiveRoom(Context context) {
        return MLVBLiveRoom.sharedInstance(context);
    }

    public static MLVBLiveRoom getLiveRoom() {
        return MLVBLiveRoom.sharedInstance(null);
    }
}
