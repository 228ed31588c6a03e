// Stand-in for the vendor's live-room component (MLVB LiveRoom): a room's anchor.
package com.veldatia.one.app.live.room.roomutil.commondef;

public class AnchorInfo {
    public String userID;
    public String userName;
    public String userAvatar;
}
