/*
 * Reports whether the device has an active network that is connected or still connecting, using
 * the connectivity service reached through the MoonHelper application context.
 */
package com.veldatia.period.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldatia.period.MoonHelper;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MoonHelper.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection at all, while a link that is still connecting
        // already counts as available.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
