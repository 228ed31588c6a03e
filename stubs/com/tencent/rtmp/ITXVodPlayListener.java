// Stand-in for Tencent LiteAV's ITXVodPlayListener: VOD player events (2013 prepared, 2004 playing, 2005 progress, 2006 ended, -2301 failed).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
