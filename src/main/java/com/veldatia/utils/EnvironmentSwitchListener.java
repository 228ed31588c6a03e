/*
 * Click handler that counts taps in ActionBarUtils.count and, on the fifth, flips debug mode for
 * both HTTP clients, logs out and restarts at the welcome screen.
 */
package com.veldatia.utils;

import android.app.Activity;
import android.view.View;

import com.veldatia.client.BaseClient;
import com.veldatia.core.http.client.BaseJsonRequest;
import com.veldatia.one.ui.WelcomeActivity;

final class EnvironmentSwitchListener implements View.OnClickListener {
    final Activity activity;

    EnvironmentSwitchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Helper.showLog(ActionBarUtils.TAG, "switchEnvironment");
        ActionBarUtils.count++;

        // Taps three and four show how many remain: 2, then 1.
        if (ActionBarUtils.count >= 3 && ActionBarUtils.count < 5) {
            Helper.showToast("还有" + (5 - ActionBarUtils.count) + "次就开启调试模式");
        }

        if (ActionBarUtils.count >= 5) {
            // The counter is reset first, so another five taps flip both flags back.
            ActionBarUtils.count = 0;
            Helper.showToast("开启调试模式，请重新登录");

            BaseClient.DEBUG = !BaseClient.DEBUG;
            BaseJsonRequest.DEBUG = !(BaseJsonRequest.DEBUG);

            // Logout and restart run only after both flags are toggled.
            AccountUtils.logout();
            WelcomeActivity.comeOnBaby(activity);
            activity.finish();
        }

    }

}
