package com.veldatia.one.event;

/**
 * Posted when the user picks a share platform; shareTag names the screen that asked for the share.
 */
public class CommonShareEvent {
    public String shareTag;
    public String sharePlatform;

    public CommonShareEvent(String shareTag, String sharePlatform) {
        this.shareTag = shareTag;
        this.sharePlatform = sharePlatform;
    }
}
