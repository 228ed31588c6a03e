/*
 * Reports whether the device's active network is connected or connecting. It reaches
 * ConnectivityManager through the application instance from MoonHelper and returns false when that
 * instance is null.
 */
package com.veldatia.period.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldatia.period.MoonHelper;

/**
 * Description :网络判断
 */
public class MoonNetworkUtils {

    public static boolean isNetworkAvailable() {
        Application application = MoonHelper.getInstance();
        if (application != null) {
            Context context = MoonHelper.getInstance().getApplicationContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);

            // A null active network means there is no default network, so false is returned
            // without checking the connection state.
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null) {
                return false;
            } else {
                return ni.isConnectedOrConnecting();
            }
        } else {
            return false;
        }
    }
}
