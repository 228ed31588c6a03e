// Stand-in for the Umeng share SDK's UMMin: a WeChat mini program card to share.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    public final String webpageUrl;
    private String path;
    private String userName;

    public UMMin(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
