/*
 * Reads device facts from Android: the Wi-Fi MAC address, the OS release, the model, and whether
 * external storage is mounted.
 */
package com.veldatia.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

/**
 * Device facts the older API clients send.
 */
public class SystemUtil {

    /**
     * The Wi-Fi MAC address, "" when it cannot be read.
     */
    public static String getMacAddress(Context context) {
        try {
            // The application context is used for the Wi-Fi service. Any exception here, like a
            // null reading, yields "".
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The Android release ("os_version").
     */
    public static String getVersionCode() {
        // A release string such as "9", not a numeric code.
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static boolean isHasSdCard() {
        // Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
