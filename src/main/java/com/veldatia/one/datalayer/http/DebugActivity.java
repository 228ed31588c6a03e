/*
 * Turns a toolbar into a hidden trigger that calls ChangeEnvironmentActivity.comeOnBaby with the
 * given activity. The tap count and the last tap time are static, so every toolbar wired up here
 * shares one count.
 */
package com.veldatia.one.datalayer.http;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.veldatia.one.app.account.ui.activity.ChangeEnvironmentActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DebugActivity {

    public static int sTimes = 0;
    public static long sCurrentTime = 0;

    // Five taps on the toolbar, each within 500 ms of the last, open the environment switcher
    public static void startDebugActivity(Toolbar toolbar, final Activity from) {
        toolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The gap is measured from the previous tap, and a gap of 500 ms or more restarts
                // the run at 1. For example, taps at 0, 300 and 900 ms count 1, 2, 1.
                if (System.currentTimeMillis() - sCurrentTime < 500) {
                    sTimes++;
                } else {
                    sTimes = 1;
                }

                sCurrentTime = System.currentTimeMillis();

                if (sTimes == 5) {
                    // Resetting to 0 makes a sixth quick tap count as 1, not 6, so the switcher
                    // opens once per burst.
                    sTimes = 0;
                    ChangeEnvironmentActivity.comeOnBaby(from);
                }
                // Every tap is reported to Sensors analytics, including taps that launch nothing.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

}
