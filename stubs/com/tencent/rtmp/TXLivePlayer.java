// Stand-in for Tencent LiteAV's TXLivePlayer: opens the stream without decoding and reports loading (2007), playing (2004) or disconnected (-2301).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

import standin.media.Playback;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    static final int EVT_PLAY_BEGIN = 2004;
    static final int EVT_PLAY_LOADING = 2007;
    static final int ERR_NET_DISCONNECT = -2301;

    private final Playback playback;
    private ITXLivePlayListener listener;
    private boolean paused;

    public TXLivePlayer(Context context) {
        playback = new Playback(context, new Playback.Listener() {
            @Override
            public void onPrepared(long durationMs) {
                if (!paused) {
                    playback.start();
                    event(EVT_PLAY_BEGIN, "play begin");
                }
            }

            @Override
            public void onProgress(long positionMs, long durationMs) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(String message) {
                event(ERR_NET_DISCONNECT, message);
            }
        });
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    /**
     * Ignored, so nothing appears in the view, where the real player renders the video.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderMode(int mode) {
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** 0 when the stream is being opened, -1 for an empty URL. */
    public int startPlay(String url, int type) {
        // type is never read, unlike the real player, which plays the stream by the given
        // protocol.
        if (url == null || url.isEmpty()) {
            return -1;
        }
        paused = false;
        event(EVT_PLAY_LOADING, "loading");
        playback.open(url);
        return 0;
    }

    public void pause() {
        paused = true;
        playback.pause();
    }

    public void resume() {
        paused = false;
        if (playback.isPrepared()) {
            playback.start();
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        // clearLastFrame is ignored; there is no frame to clear.
        playback.release();
        return 0;
    }

    private void event(int code, String message) {
        if (listener != null) {
            Bundle param = new Bundle();
            param.putString("EVT_MSG", message);
            listener.onPlayEvent(code, param);
        }
    }
}
