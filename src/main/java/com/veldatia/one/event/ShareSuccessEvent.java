package com.veldatia.one.event;

import java.io.Serializable;

/**
 * Posted after a share finished, with the tag of the screen that shared and the platform used.
 */
public class ShareSuccessEvent implements Serializable {
    public String shareTag;
    public String sharePlatform;

    public ShareSuccessEvent(String shareTag, String sharePlatform) {
        this.shareTag = shareTag;
        this.sharePlatform = sharePlatform;
    }
}
