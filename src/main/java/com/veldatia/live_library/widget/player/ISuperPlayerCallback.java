package com.veldatia.live_library.widget.player;

/**
 * Told by SuperPlayerView when the user asks to load the video again after playback failed.
 */
public interface ISuperPlayerCallback {
    void onReLoad();
}
