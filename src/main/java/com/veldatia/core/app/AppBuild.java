/*
 * Holds app-wide settings in one static HashMap. init stores the Application and returns the
 * single Configurator, whose with methods write further keys and chain. The getters read the map
 * back with type checks and fall back to defaults (false, 0, an empty string, a new list, a
 * main-looper handler) when a key is missing or holds the wrong type. getConfigurations hands out
 * the live map itself, so writes through it change what every getter sees.
 */
package com.veldatia.core.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;

/**
 * The app's build settings, set once at start through {@link #init(Application)} and the
 * {@link Configurator}, and read everywhere else. Values live in one map under string keys, so
 * callers may also read them with {@link #getConfiguration(Object)} ("request_token",
 * "request_userKey", "current_browser_url", "login_user_jsonobject").
 */
public final class AppBuild {

    public static final String APPLICATION = "application";
    public static final String DEBUG = "debug";
    public static final String VERSION_NAME = "version_name";
    public static final String VERSION_CODE = "version_code";
    public static final String APPLICATION_HANDLER = "application_handler";
    public static final String INTERCEPTORS = "interceptors";
    public static final String REQUEST_TOKEN = "request_token";
    public static final String REQUEST_USER_KEY = "request_userKey";
    public static final String CURRENT_BROWSER_URL = "current_browser_url";
    public static final String LOGIN_USER_JSON_OBJECT = "login_user_jsonobject";

    /**
     * Keyed by Object, so a lookup must use the same key value the writer used; the constants
     * above are those keys.
     */
    private static final HashMap<Object, Object> CONFIGS = new HashMap<>();
    /**
     * One Configurator, shared by init and getConfigurator, that writes into CONFIGS.
     */
    private static final Configurator CONFIGURATOR = new Configurator();

    private AppBuild() {
    }

    public static Configurator init(Application application) {
        CONFIGS.put(APPLICATION, application);
        return CONFIGURATOR;
    }

    public static Configurator getConfigurator() {
        return CONFIGURATOR;
    }

    public static HashMap<Object, Object> getConfigurations() {
        return CONFIGS;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getConfiguration(Object key) {
        // Unchecked cast: a caller asking for the wrong type gets a ClassCastException where the
        // result is used, not here.
        return (T) CONFIGS.get(key);
    }

    public static Application getApplication() {
        // Null before init has run.
        return (Application) CONFIGS.get(APPLICATION);
    }

    /**
     * False until withDebug(true) has run.
     */
    public static boolean getDebug() {
        Object debug = CONFIGS.get(DEBUG);
        // A non-Boolean value under the key also reads as false.
        return debug instanceof Boolean && (Boolean) debug;
    }

    /**
     * The handler given by withApplicationHandler, else one on the main looper.
     */
    public static Handler getApplicationHandler() {
        Object handler = CONFIGS.get(APPLICATION_HANDLER);
        if (handler instanceof Handler) {
            return (Handler) handler;
        }
        // The first call without a stored handler caches a new main-looper handler, so later calls
        // return that same one.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        CONFIGS.put(APPLICATION_HANDLER, mainHandler);
        return mainHandler;
    }

    @SuppressWarnings("unchecked")
    public static List<Interceptor> getInterceptors() {
        Object interceptors = CONFIGS.get(INTERCEPTORS);
        if (interceptors instanceof List) {
            return (List<Interceptor>) interceptors;
        }
        // The empty list is new on each call and is not stored, so adding to it changes nothing in
        // the settings.
        return new ArrayList<>();
    }

    public static String getVersionName() {
        Object name = CONFIGS.get(VERSION_NAME);
        // Any stored object is read through toString; when unset, the result is an empty string.
        return name == null ? "" : name.toString();
    }

    public static int getVersionCode() {
        Object code = CONFIGS.get(VERSION_CODE);
        return code instanceof Integer ? (Integer) code : 0;
    }

    public static final class Configurator {

        private Configurator() {
        }

        public Configurator withDebug(boolean debug) {
            CONFIGS.put(DEBUG, debug);
            return this;
        }

        public Configurator withVersionName(String versionName) {
            CONFIGS.put(VERSION_NAME, versionName);
            return this;
        }

        public Configurator withVersionCode(int versionCode) {
            CONFIGS.put(VERSION_CODE, versionCode);
            return this;
        }

        public Configurator withApplicationHandler(Handler handler) {
            CONFIGS.put(APPLICATION_HANDLER, handler);
            return this;
        }

        public Configurator withInterceptor(List<Interceptor> interceptors) {
            // Stores the list itself, so later changes to the caller's list show in
            // getInterceptors.
            CONFIGS.put(INTERCEPTORS, interceptors);
            return this;
        }

        public Configurator withRequestToken(String token) {
            CONFIGS.put(REQUEST_TOKEN, token);
            return this;
        }

        public Configurator withRequestUserKey(String userKey) {
            CONFIGS.put(REQUEST_USER_KEY, userKey);
            return this;
        }

        public Configurator withBrowserUrl(String url) {
            CONFIGS.put(CURRENT_BROWSER_URL, url);
            return this;
        }

        public Configurator withLoginJsonObject(JSONObject loginJsonObject) {
            CONFIGS.put(LOGIN_USER_JSON_OBJECT, loginJsonObject);
            return this;
        }
    }
}
