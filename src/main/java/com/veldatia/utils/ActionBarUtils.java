/*
 * Static helpers around an activity's action bar, plus the tap counter shared with
 * EnvironmentSwitchListener.
 */
package com.veldatia.utils;

import android.app.Activity;
import android.view.View;

public class ActionBarUtils {

    static final String TAG = ActionBarUtils.class.getSimpleName();

    /**
     * Tap counter incremented and reset by EnvironmentSwitchListener; being static, it is shared
     * across all activities.
     */
    static int count = 0;

    public static View findActionBarContainer(Activity activity) {
        // Looks up the framework's own action_bar_container id at runtime; getIdentifier returns 0
        // when absent, and findViewById then yields null.
        int homeId = activity.getResources().getIdentifier("action_bar_container", "id", "android");
        return activity.findViewById(homeId);
    }


    public static void switchEnvironment(Activity activity) {
    }

    private static long lastClickTime;
}
