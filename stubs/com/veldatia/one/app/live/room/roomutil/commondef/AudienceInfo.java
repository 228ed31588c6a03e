// Stand-in for the vendor's live-room component (MLVB LiveRoom): a member of a room's audience.
package com.veldatia.one.app.live.room.roomutil.commondef;

public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;
}
