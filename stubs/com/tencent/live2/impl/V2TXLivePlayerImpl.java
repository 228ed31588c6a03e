// Stand-in for Tencent LiteAV's V2TXLivePlayerImpl: opens the stream without decoding; video and audio report Loading, then Playing, or Stopped with an error.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import standin.media.Playback;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {

    private static final int ERROR_FAILED = -1;
    private static final int ERROR_INVALID_PARAMETER = -2;

    private final Playback playback;
    private V2TXLivePlayerObserver observer;

    public V2TXLivePlayerImpl(Context context) {
        playback = new Playback(context, new Playback.Listener() {
            @Override
            public void onPrepared(long durationMs) {
                playback.start();
                status(V2TXLiveDef.V2TXLivePlayStatus.V2TXLivePlayStatusPlaying,
                        V2TXLiveDef.V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonBufferingEnd);
            }

            @Override
            public void onProgress(long positionMs, long durationMs) {
            }

            @Override
            public void onCompleted() {
                status(V2TXLiveDef.V2TXLivePlayStatus.V2TXLivePlayStatusStopped,
                        V2TXLiveDef.V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonRemoteStopped);
            }

            @Override
            public void onError(String message) {
                if (observer != null) {
                    observer.onError(V2TXLivePlayerImpl.this, ERROR_FAILED, message, new Bundle());
                }
                status(V2TXLiveDef.V2TXLivePlayStatus.V2TXLivePlayStatusStopped,
                        V2TXLiveDef.V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonInternal);
            }
        });
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        // The view is ignored and nothing is drawn into it, unlike the library, which renders the
        // video there.
        return 0;
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        // Rotation here, and fill mode below, are ignored; the library applies them to the
        // rendered picture.
        return 0;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        return 0;
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        // The cache limits are only checked, never passed on to playback.
        return minTime > 0 && maxTime >= minTime ? 0 : ERROR_INVALID_PARAMETER;
    }

    /** 0 when the stream is being opened, -2 when the URL is not one a player can open. */
    @Override
    public int startPlay(String url) {
        if (url == null || !url.matches("(?i)(rtmp|https?|trtc|webrtc)://.+")) {
            return ERROR_INVALID_PARAMETER;
        }
        status(V2TXLiveDef.V2TXLivePlayStatus.V2TXLivePlayStatusLoading,
                V2TXLiveDef.V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonBufferingBegin);
        playback.open(url);
        return 0;
    }

    @Override
    public int stopPlay() {
        playback.release();
        return 0;
    }

    private void status(V2TXLiveDef.V2TXLivePlayStatus status, V2TXLiveDef.V2TXLiveStatusChangeReason reason) {
        if (observer != null) {
            observer.onVideoPlayStatusUpdate(this, status, reason, new Bundle());
            observer.onAudioPlayStatusUpdate(this, status, reason, new Bundle());
        }
    }
}
