package com.veldatia.one.onekey;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldatia.one.app.common.ui.activity.BrowserActivity;

/**
 * The web page of the one-key service (the evaluation questions), shown like any browser page.
 */
public class OneKeyBrowserActivity extends BrowserActivity {

    public static void comeOnBaby(Context context, String title, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, OneKeyBrowserActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }
}
