/*
 * Plays the video at the URL passed in the intent extra in a VideoView that fills a full-screen
 * window. startActivity is the way in, and onCreate starts playback immediately.
 */
package com.veldatia.one.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one video, given by its URL, over the whole screen.
 */
public class FullScreenVideoActivity extends Activity {
    private static final String KEY_URL = "key_url";

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The view is built in code, so no layout resource is involved.
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // The MediaController gives the user pause and seek controls over the VideoView.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(KEY_URL)));
        videoView.start();
    }
}
