package com.veldatia.utility;

import android.content.Context;

import com.veldatia.core.util.AppUtils;

/**
 * The app's version and channel as the older API clients send them.
 */
public class Config {

    public static String getVersionName() {
        return AppUtils.getVersionName();
    }

    public static String getChannel(Context context) {
        return AppUtils.getChannel(context);
    }
}
