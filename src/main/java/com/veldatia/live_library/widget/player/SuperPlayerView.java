/*
 * Shows one on-demand player at a time inside a cloud video view. playWithModel first resets any
 * earlier player, then takes the model's url or falls back to its file id, and starts a fresh
 * player bound to the view. The mPaused flag, kept by onResume and onPause, decides whether a new
 * player starts playing at once. A disconnect event arms a tap listener that asks the callback to
 * reload, and each playWithModel clears that listener again.
 */
package com.veldatia.live_library.widget.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays a SuperPlayerModel on the on-demand player: the model's url, or else its video's file id
 * as the source. After a failed playback a tap on the view asks the callback to reload.
 */
public class SuperPlayerView extends FrameLayout {

    /**
     * The player reports this event code when the network drops, and only this event arms the
     * reload tap.
     */
    private static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private final TXCloudVideoView mVideoView;
    private TXVodPlayer mVodPlayer;
    private ISuperPlayerCallback mCallback;
    /**
     * While this is set, a player started by playWithModel loads without auto play, so a model set
     * in the background does not start sound.
     */
    private boolean mPaused;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new TXCloudVideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerViewCallback(ISuperPlayerCallback callback) {
        mCallback = callback;
    }

    public void playWithModel(SuperPlayerModel model) {
        resetPlayer();
        // A null model, or an empty url with no video id, leaves the source null or empty, and
        // startPlay is still called with it.
        String source = model == null ? null : model.url;
        if (TextUtils.isEmpty(source) && model != null && model.videoId != null) {
            source = model.videoId.fileId;
        }
        // Drops a reload listener left from an earlier failure, so a tap does nothing until this
        // player fails too.
        setOnClickListener(null);
        mVodPlayer = new TXVodPlayer(getContext());
        mVodPlayer.setPlayerView(mVideoView);
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                if (event == PLAY_ERR_NET_DISCONNECT) {
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCallback != null) {
                                mCallback.onReLoad();
                            }
                        }
                    });
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
            }
        });
        mVodPlayer.setAutoPlay(!mPaused);
        mVodPlayer.startPlay(source);
    }

    public void onResume() {
        mPaused = false;
        mVideoView.onResume();
        if (mVodPlayer != null) {
            mVodPlayer.resume();
        }
    }

    public void onPause() {
        mPaused = true;
        mVideoView.onPause();
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }

    /** Stops playback and frees the player; playWithModel starts a new one. */
    public void release() {
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
            mVodPlayer = null;
        }
    }

    /** Releases the player and clears the picture. */
    public void resetPlayer() {
        release();
        mVideoView.removeVideoView();
    }
}
