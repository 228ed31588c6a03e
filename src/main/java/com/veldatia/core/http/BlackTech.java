package com.veldatia.core.http;

import com.veldatia.core.constant.DataSaveConstant;
import com.veldatia.core.mmkv.DataSaver;
import com.veldatia.core.util.DateFormatUtils;

import java.util.Date;

/**
 * The API environment switch and the HTTPS switches, kept in DataSaver so they survive a
 * restart.
 * <ul>
 * <li>Environment: "PRO" (default), "RC" or "QA"; the API providers pick the host suffix by it. The setting
 * "api.local.host" (a system property, e.g. ".api.test:8080") makes it "LOCAL": the hosts end in that suffix
 * and serve plain HTTP.</li>
 * <li>Remote HTTPS: whether the server allows HTTPS (configuration "use_https" and the iptest
 * probe). Local HTTPS: the user's switch; turning it off records the day, so that
 * HttpsCheck.httpsSmartOpen can turn it on again after 7 days. Requests use https:// only while
 * both are on.</li>
 * </ul>
 */
public class BlackTech {

    public static final String API_ENVIRONMENT_PRO = "PRO";
    public static final String API_ENVIRONMENT_RC = "RC";
    public static final String API_ENVIRONMENT_QA = "QA";
    public static final String API_ENVIRONMENT_LOCAL = "LOCAL";

    private static final String KEY_API_ENVIRONMENT = "black_tech_api_environment";
    private static final String KEY_REMOTE_HTTPS = "black_tech_remote_https";
    private static final String KEY_LOCAL_HTTPS = "black_tech_local_https";
    private static final String KEY_LOCAL_HTTPS_CLOSED_DATE = "black_tech_local_https_closed_date";
    private static final String KEY_NOTIFY_HTTPS_INTERCEPTOR = "black_tech_notify_https_interceptor";

    /**
     * Timeouts counted since local HTTPS was last turned on.
     */
    public static int sTimeoutCount = 0;

    public static String getApiEnvironment() {
        if (!getLocalHost().isEmpty()) {
            return API_ENVIRONMENT_LOCAL;
        }
        return DataSaver.getString(KEY_API_ENVIRONMENT, API_ENVIRONMENT_PRO);
    }

    /**
     * The host suffix of the local server (the setting "api.local.host"), or "".
     */
    public static String getLocalHost() {
        return System.getProperty("api.local.host", "");
    }

    public static void setApiEnvironment(String environment) {
        DataSaver.saveString(KEY_API_ENVIRONMENT, environment);
    }

    public static boolean isApiProduction() {
        return API_ENVIRONMENT_PRO.equals(getApiEnvironment());
    }

    public static boolean isRemotehttps() {
        return getLocalHost().isEmpty() && DataSaver.getBoolean(KEY_REMOTE_HTTPS, true);
    }

    public static void setRemoteHttps(boolean open) {
        DataSaver.saveBoolean(KEY_REMOTE_HTTPS, open);
    }

    public static boolean isLocalhttps() {
        return DataSaver.getBoolean(KEY_LOCAL_HTTPS, true);
    }

    /**
     * Turning local HTTPS off stores today's date (yyyy-MM-dd) as the closed date.
     */
    public static void setLocalHttps(boolean open) {
        DataSaver.saveBoolean(KEY_LOCAL_HTTPS, open);
        if (!open) {
            DataSaver.saveString(KEY_LOCAL_HTTPS_CLOSED_DATE,
                    DateFormatUtils.date2string(new Date(), DateFormatUtils.YYYY_MM_DD));
        }
    }

    /**
     * The day local HTTPS was last turned off (yyyy-MM-dd), or "" if it never was.
     */
    public static String getLocalHttpsClosedDate() {
        return DataSaver.getString(KEY_LOCAL_HTTPS_CLOSED_DATE, "");
    }

    /**
     * HTTPS is in use only when both the server and the local switch allow it.
     */
    public static boolean isOpenHttps() {
        return isRemotehttps() && isLocalhttps();
    }

    public static boolean getNotifyHttpsInterceptor() {
        return DataSaver.getBoolean(KEY_NOTIFY_HTTPS_INTERCEPTOR, false);
    }

    public static void setNotifyHttpsInterceptor(boolean open) {
        DataSaver.saveBoolean(KEY_NOTIFY_HTTPS_INTERCEPTOR, open);
    }

    public static boolean floatToolIsEnable() {
        return DataSaver.getBoolean(DataSaveConstant.DS_TOOL_CONFIG_FLOAT_STATUS, false);
    }

    public static void setFloatToolStatus(boolean enable) {
        DataSaver.saveBoolean(DataSaveConstant.DS_TOOL_CONFIG_FLOAT_STATUS, enable);
    }
}
