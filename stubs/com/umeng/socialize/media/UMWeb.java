// Stand-in for the Umeng share SDK's UMWeb: a link to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
