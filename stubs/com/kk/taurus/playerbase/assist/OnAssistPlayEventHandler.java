// Stand-in for PlayerBase's OnAssistPlayEventHandler: turns the covers' requests into player operations.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.receiver.BaseReceiver;

public class OnAssistPlayEventHandler {

    public void onAssistHandle(AssistPlay assist, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case BaseReceiver.EVENT_REQUEST_PAUSE:
                assist.pause();
                break;
            case BaseReceiver.EVENT_REQUEST_RESUME:
                assist.resume();
                break;
            case BaseReceiver.EVENT_REQUEST_SEEK:
                if (bundle != null) {
                    assist.seekTo(bundle.getInt(BaseReceiver.KEY_INT_DATA));
                }
                break;
            case BaseReceiver.EVENT_REQUEST_STOP:
                assist.stop();
                break;
            case BaseReceiver.EVENT_REQUEST_REPLAY:
                assist.rePlay(0);
                break;
            default:
                break;
        }
    }
}
