package com.veldatia.one;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.veldatia.one.app.launch.LaunchManager;

/**
 * The app's Application (named in the manifest). It hands out the application context and a
 * main-thread Handler, and tracks whether the main screen is open.
 */
public class MyApplication extends Application {

    /**
     * The main screen, compared by name so this class does not depend on the screen classes.
     */
    private static final String MAIN_ACTIVITY = "com.veldatia.one.app.home.ui.activity.main.MainActivity";

    private static MyApplication sApplication;

    /**
     * MainActivity instances created and not yet destroyed.
     */
    private static int sMainActivityCount;

    /**
     * Link of a clicked splash advert; the splash screen sets it and MainActivity opens and clears it.
     */
    public static String imglink;

    private Handler mMainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        mMainHandler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(new MainActivityTracker());
        LaunchManager.INSTANCE.onCreate(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LaunchManager.INSTANCE.onTrimMemory(level);
    }

    public static Context getContext() {
        return sApplication;
    }

    public static MyApplication getMyApplication() {
        return sApplication;
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    public static boolean getIsMainOpened() {
        return sMainActivityCount > 0;
    }

    /**
     * Runs the task at once when called on the main thread, else posts it to the main thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sApplication.mMainHandler.post(runnable);
        }
    }

    private static class MainActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (MAIN_ACTIVITY.equals(activity.getClass().getName())) {
                sMainActivityCount++;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (MAIN_ACTIVITY.equals(activity.getClass().getName())) {
                sMainActivityCount--;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
