// Stand-in for Tencent LiteAV's TXLivePlayConfig: reconnect settings (the stand-in does not reconnect).
package com.tencent.rtmp;

public class TXLivePlayConfig {

    public void setConnectRetryCount(int count) {
    }

    public void setConnectRetryInterval(int seconds) {
    }
}
