// Stand-in for DKVideoPlayer's VideoView: opens the URL without decoding and goes through preparing, prepared, playing, paused, completed or error, telling its state listeners.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import standin.media.Playback;

public class VideoView extends FrameLayout {

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private final Playback playback;
    private String url;
    private View controller;
    private boolean mute;
    private int state = STATE_IDLE;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playback = new Playback(context, new Playback.Listener() {
            @Override
            public void onPrepared(long durationMs) {
                setState(STATE_PREPARED);
                playback.start();
                setState(STATE_PLAYING);
            }

            @Override
            public void onProgress(long positionMs, long durationMs) {
            }

            @Override
            public void onCompleted() {
                setState(STATE_PLAYBACK_COMPLETED);
            }

            @Override
            public void onError(String message) {
                setState(STATE_ERROR);
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The scale type is ignored here; DKVideoPlayer's VideoView passes it to its render view, so
     * center crop has no effect in this stub.
     */
    public void setScreenScaleType(int type) {
    }

    public void setVideoController(View controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * This stub only stores the flag and never reads it, whereas DKVideoPlayer's VideoView also
     * sets the player's volume to zero.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void start() {
        if (state == STATE_IDLE || state == STATE_ERROR || state == STATE_PLAYBACK_COMPLETED) {
            setState(STATE_PREPARING);
            playback.open(url);
        } else if (state == STATE_PAUSED) {
            resume();
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            playback.pause();
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            playback.start();
            setState(STATE_PLAYING);
        }
    }

    public void release() {
        playback.release();
        setState(STATE_IDLE);
    }

    /** True when the player used the back press (leaving full screen); the stand-in has no full screen. */
    public boolean onBackPressed() {
        return false;
    }

    public long getCurrentPosition() {
        return playback.getPosition();
    }

    /**
     * This stub only ever calls onPlayStateChanged; DKVideoPlayer also calls onPlayerStateChanged
     * when the screen mode changes, such as entering full screen.
     */
    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (OnStateChangeListener l : new ArrayList<>(listeners)) {
            l.onPlayStateChanged(newState);
        }
    }
}
