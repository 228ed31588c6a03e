// Stand-in for Tencent LiteAV's TXVodPlayer: opens the source without decoding and reports prepared (2013), playing (2004), progress (2005, seconds), ended (2006) or failed (-2301).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

import standin.media.Playback;

public class TXVodPlayer {

    static final int EVT_VOD_PLAY_PREPARED = 2013;
    static final int EVT_PLAY_BEGIN = 2004;
    static final int EVT_PLAY_PROGRESS = 2005;
    static final int EVT_PLAY_END = 2006;
    static final int ERR_NET_DISCONNECT = -2301;

    private final Playback playback;
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;

    public TXVodPlayer(Context context) {
        playback = new Playback(context, new Playback.Listener() {
            @Override
            public void onPrepared(long durationMs) {
                event(EVT_VOD_PLAY_PREPARED, null);
                if (autoPlay) {
                    playback.start();
                    event(EVT_PLAY_BEGIN, null);
                }
            }

            @Override
            public void onProgress(long positionMs, long durationMs) {
                Bundle param = new Bundle();
                param.putInt("EVT_PLAY_PROGRESS", (int) (positionMs / 1000));
                param.putInt("EVT_PLAY_DURATION", (int) (durationMs / 1000));
                param.putInt("EVT_PLAY_PROGRESS_MS", (int) positionMs);
                param.putInt("EVT_PLAY_DURATION_MS", (int) durationMs);
                event(EVT_PLAY_PROGRESS, param);
            }

            @Override
            public void onCompleted() {
                event(EVT_PLAY_END, null);
            }

            @Override
            public void onError(String message) {
                Bundle param = new Bundle();
                param.putString("EVT_MSG", message);
                event(ERR_NET_DISCONNECT, param);
            }
        });
    }

    /**
     * Ignored: the cache settings have no effect, so nothing is cached between plays.
     */
    public void setConfig(TXVodPlayConfig config) {
    }

    /**
     * Ignored, so nothing is drawn, where the real player renders frames into the view.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** 0 when the source is being opened, -1 for an empty URL. */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        playback.open(url);
        return 0;
    }

    /** Seconds from the start. */
    public void seek(int seconds) {
        playback.seekTo(seconds * 1000L);
    }

    public void pause() {
        playback.pause();
    }

    public void resume() {
        playback.start();
    }

    public int stopPlay(boolean clearLastFrame) {
        playback.release();
        return 0;
    }

    private void event(int code, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(this, code, param == null ? new Bundle() : param);
        }
    }
}
