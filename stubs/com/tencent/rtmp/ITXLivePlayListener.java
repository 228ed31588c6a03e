// Stand-in for Tencent LiteAV's ITXLivePlayListener: live player events (2004 playing, 2007 loading, -2301 disconnected).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
