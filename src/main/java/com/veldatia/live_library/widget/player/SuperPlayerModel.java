package com.veldatia.live_library.widget.player;

/**
 * What SuperPlayerView plays: a direct url, or else the on-demand video named by appId and
 * videoId.
 */
public class SuperPlayerModel {
    public int appId;
    public String url = "";
    public SuperPlayerVideoId videoId;
}
