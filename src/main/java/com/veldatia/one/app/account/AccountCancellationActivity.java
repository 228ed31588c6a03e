/*
 * Opens an account-cancellation screen built on BrowserActivity, passing it a title and URL as
 * extras, and hooks AndroidBug5497Workaround onto the activity through an overridden base-class
 * method.
 */
package com.veldatia.one.app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.utils.AndroidBug5497Workaround;

public class AccountCancellationActivity extends BrowserActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets any Context start this screen, not only an Activity. The values
     * go under the keys "url" and "title".
     */
    public static void startAccountCancellationActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, AccountCancellationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void androidBug5497Workaround() {
        AndroidBug5497Workaround.assistActivity(this);
    }
}
