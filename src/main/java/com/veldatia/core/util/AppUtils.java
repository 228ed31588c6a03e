package com.veldatia.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.app.AppManager;

import java.util.List;

/**
 * App and device facts sent with every request (version, channel, device ids) and a few device
 * checks.
 */
public class AppUtils {

    private static final String PREFS_NAME = "app_utils";
    private static final String KEY_OAID = "oaid";
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

    /**
     * Whether the app is in the foreground; BaseActivity keeps it.
     */
    public static boolean isAppActive = true;

    /**
     * The version name set in AppBuild, else the package's.
     */
    public static String getVersionName() {
        String name = AppBuild.getVersionName();
        if (!TextUtil.isEmpty(name)) {
            return name;
        }
        try {
            Context context = AppBuild.getApplication();
            String packageName = context.getPackageName();
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The version code set in AppBuild, else the package's.
     */
    public static int getVersionCode() {
        int code = AppBuild.getVersionCode();
        if (code != 0) {
            return code;
        }
        try {
            Context context = AppBuild.getApplication();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The distribution channel from the manifest's UMENG_CHANNEL meta-data, "" when absent.
     */
    public static String getChannel(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(CHANNEL_META_KEY);
                return channel == null ? "" : channel.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidId() {
        Context context = AppBuild.getApplication();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The device token sent as Device-Token: apps may no longer read the IMEI, so this is the
     * Android id.
     */
    public static String getIMEI() {
        return getAndroidId();
    }

    /**
     * The advertising id saved by saveOAID, "" when none is known.
     */
    public static String getOAID() {
        Context context = AppBuild.getApplication();
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_OAID, "");
    }

    /**
     * Saves the advertising id for the OAID header. No id provider ships with this build, so
     * the saved value stays "" unless the system offers one under Settings "advertising_id".
     */
    public static void saveOAID() {
        Context context = AppBuild.getApplication();
        if (context == null) {
            return;
        }
        String oaid = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_OAID, oaid == null ? "" : oaid).apply();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtil.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app when it is installed, else its page in the app market.
     */
    public static void launchOrDownloadApp(Context context, String packageName) {
        if (context == null || TextUtil.isEmpty(packageName)) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        try {
            if (launch != null) {
                context.startActivity(launch);
            } else {
                Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(market);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isHuaWei() {
        String manufacturer = Build.MANUFACTURER;
        return "HUAWEI".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer);
    }

    /**
     * Whether GPS or network location is on.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * A screen taller than 1.97 times its width (an edge-to-edge display).
     */
    public static boolean isAllScreenDevice(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        float width = Math.min(metrics.widthPixels, metrics.heightPixels);
        float height = Math.max(metrics.widthPixels, metrics.heightPixels);
        return width > 0 && height / width >= 1.97f;
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager == null || manager.areNotificationsEnabled();
    }

    /**
     * Whether this app's process is the one the user sees.
     */
    public static boolean isForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static String getInnerSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Closes every screen and ends the process (the environment switch restarts the app this way).
     */
    public static void killAppProcess(Context context) {
        AppManager.getAppManager().finishAllActivity();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
