// Stand-in for the Umeng share SDK's PlatformConfig: every platform counts as configured; its requests are answered by UMShareAPI's stand-in.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    public static class Platform {
        public final SHARE_MEDIA media;

        Platform(SHARE_MEDIA media) {
            this.media = media;
        }

        public boolean isConfigured() {
            return true;
        }
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return new Platform(media);
    }
}
