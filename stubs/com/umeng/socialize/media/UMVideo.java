// Stand-in for the Umeng share SDK's UMVideo: a video to share.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    public final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
