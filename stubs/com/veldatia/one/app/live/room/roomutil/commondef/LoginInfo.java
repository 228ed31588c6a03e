// Stand-in for the vendor's live-room component (MLVB LiveRoom): the login of a room member.
package com.veldatia.one.app.live.room.roomutil.commondef;

public class LoginInfo {
    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
}
