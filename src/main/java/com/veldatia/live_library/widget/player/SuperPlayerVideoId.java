package com.veldatia.live_library.widget.player;

/**
 * A video on the on-demand service, named by its file id.
 */
public class SuperPlayerVideoId {
    public String fileId;
}
