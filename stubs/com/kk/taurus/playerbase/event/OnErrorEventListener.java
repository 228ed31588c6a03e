// Stand-in for PlayerBase's OnErrorEventListener and its error codes.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnErrorEventListener {

    /** The source could not be opened. */
    int ERROR_EVENT_IO = -88011;

    void onErrorEvent(int eventCode, Bundle bundle);
}
