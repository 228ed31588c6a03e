// Stand-in for the WeChat OpenSDK's WXMiniProgramObject: a mini program card.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public String path;
    public String userName;
    public int miniprogramType;
}
