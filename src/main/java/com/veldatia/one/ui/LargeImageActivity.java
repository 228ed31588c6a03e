/*
 * Opens a full-screen image viewer. The start helpers strip the query string from the URL and pass
 * it as an intent extra. onCreate reads the extra and places a PhotoImageFragment showing it into
 * fl_content.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldatia.one.R;
import com.veldatia.one.ui.base.BaseNoToolbarActivity;
import com.veldatia.one.ui.fragment.PhotoImageFragment;

/**
 * Shows a single image in a PhotoImageFragment.
 */
public class LargeImageActivity extends BaseNoToolbarActivity {

    static final String TAG = "LargeImageActivity";

    static final String KEY_IMAGE_URL = "image_url";
    private String imageUrl;

    /**
     * An empty URL launches nothing, and any query is cut off at the first '?': "a/b.jpg?w=100"
     * becomes "a/b.jpg".
     */
    public static void start(Context context, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (imageUrl.contains("?")) {
            int index = imageUrl.indexOf("?");
            imageUrl = imageUrl.substring(0, index);
        }
        Intent intent = new Intent(context, LargeImageActivity.class);
        intent.putExtra(KEY_IMAGE_URL, imageUrl);
        context.startActivity(intent);
    }


    /**
     * Reuses the caller's intent, so its existing extras and flags go along, and only the target
     * class is changed. A null context, null intent or empty URL launches nothing.
     */
    public static void start(Context context, String imageUrl, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (imageUrl.contains("?")) {
            int index = imageUrl.indexOf("?");
            imageUrl = imageUrl.substring(0, index);
        }
        intent.setClass(context, LargeImageActivity.class);
        intent.putExtra(KEY_IMAGE_URL, imageUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image);

        Intent intent = getIntent();
        imageUrl = intent.getStringExtra(KEY_IMAGE_URL);

        initUI();
    }

    private void initUI() {
        // Without the extra, no fragment is added and the screen stays empty.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        PhotoImageFragment photoImageFragment = PhotoImageFragment.newInstance(imageUrl);
        // commitAllowingStateLoss avoids the exception that commit throws if the activity has
        // already saved its state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, photoImageFragment)
                .commitAllowingStateLoss();
    }

}
