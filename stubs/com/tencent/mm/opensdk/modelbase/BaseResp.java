// Stand-in for the WeChat OpenSDK's BaseResp: WeChat's answer; errCode 0 is success, -2 the user cancelled.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
