/*
 * Static build-info accessors: getVersion returns the SDK level, getVersionCode the release
 * string, and getPhoneModel the device model.
 */
package boohee.lib.uploader.utils;

import android.os.Build;

public class SystemUtils {
    public static int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getVersionCode() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
