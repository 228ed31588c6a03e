/*
 * Shows a single image full-screen. Both start methods cut any query string off the URL and pass
 * the result as an intent extra. onCreate reads it back and places a PhotoImageFragment for that
 * URL into R.id.wrapper. An empty URL means no activity is started, and no fragment is added if
 * the extra is empty.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldatia.one.R;
import com.veldatia.one.ui.base.BaseNoToolbarActivity;
import com.veldatia.one.ui.fragment.PhotoImageFragment;

public class LargeImageActivity extends BaseNoToolbarActivity {

    static final  String KEY_IMAGE_URL = "image_url";
    static final  String TAG           = "LargeImageActivity";
    private       String imageUrl;

    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Everything from the first "?" onward is dropped; for example, "a.jpg?w=100" becomes
        // "a.jpg".
        url = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
        Intent intent = new Intent(context, LargeImageActivity.class);
        intent.putExtra(KEY_IMAGE_URL, url);
        context.startActivity(intent);
    }

    /**
     * Reuses the caller's intent and its extras. A null context or intent, or an empty URL,
     * returns without starting anything.
     */
    public static void start(Context context, String url, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
        intent.setClass(context, LargeImageActivity.class);
        intent.putExtra(KEY_IMAGE_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image);
        imageUrl = getIntent().getStringExtra(KEY_IMAGE_URL);
        initUI();
    }

    private void initUI() {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        PhotoImageFragment fragment = PhotoImageFragment.newInstance(imageUrl);
        // commitAllowingStateLoss lets the replace go ahead even after the activity's state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.wrapper, fragment).commitAllowingStateLoss();
    }
}
