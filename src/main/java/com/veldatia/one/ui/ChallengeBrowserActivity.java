package com.veldatia.one.ui;

import android.content.Context;

import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;

/**
 * A challenge's detail page: its page_url in the app's browser, under its name.
 */
public class ChallengeBrowserActivity extends BrowserActivity {

    public static void comeOnBaby(Context context, BaseChallenge challenge) {
        if (challenge == null) {
            return;
        }
        comeOnBaby(context, challenge.name, challenge.page_url);
    }
}
