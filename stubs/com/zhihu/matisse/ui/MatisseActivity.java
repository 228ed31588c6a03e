// Stand-in for Matisse's picker screen: picks, after the ones already picked, the newest images of the media store up to the limit, and returns their paths (cancelled when there are none).
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_MAX_SELECTABLE = "max_selectable";
    public static final String EXTRA_DEFAULT_SELECTION = "default_selection";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        ArrayList<String> picked = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTION);
        if (picked == null) {
            picked = new ArrayList<>();
        }
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext() && picked.size() < max) {
                String path = c.getString(0);
                if (path != null && !picked.contains(path)) {
                    picked.add(path);
                }
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, picked));
        }
        // Finishes at once without showing a grid or waiting for taps, whereas Matisse's screen
        // lets the user choose.
        finish();
    }
}
