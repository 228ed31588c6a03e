/*
 * Sets up app-wide services when the host calls onCreate with the application and its context. The
 * file cache starts on a new background thread. The router, the Sensors Data analytics SDK and the
 * hidden API warning flag are set up on the calling thread. The stored context is what getContext
 * returns and what the cache and analytics use, so onCreate must run before either needs it.
 */
package com.veldatia.core.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.core.http.BlackTech;
import com.veldatia.core.util.cache.FileCache;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Core app proxy
 */
public class CoreApplicationProxy {

    private Application mApplication;
    private Context mContext;

    public final void onCreate(Application application, Context context) {

        mApplication = application;
        mContext = context;

        // Cache setup runs off the calling thread and nothing waits for it, so code that reads
        // FileCache right after onCreate may run before it is ready.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initConfig();
            }
        }).start();

        initRouter();

        // Production API builds report to the production project, and every other build reports to
        // the default one.
        String serverUrl = (BlackTech.isApiProduction()) ? "https://saapi.analytics.example/sa?project=production" :
                "https://saapi.analytics.example/sa?project=default";

        SAConfigOptions saConfigOptions = new SAConfigOptions(serverUrl);
        // SDK logging follows the same debug flag as router logging.
        saConfigOptions.enableLog(AppBuild.getDebug());
        SensorsDataAPI.startWithConfigOptions(mContext, saConfigOptions);

        disableAPIDialog();
    }

    public Context getContext() {
        return mContext;
    }


    private void initRouter() {
        if (AppBuild.getDebug()) {
            ARouter.openLog();     // Print log
            ARouter.openDebug();   // Turn on debugging mode
        }
        ARouter.init(mApplication);
    }

    private void initConfig() {
        FileCache.init(mContext);
    }

    // Marks the hidden API warning as already shown so its dialog stays off on API 28+
    private void disableAPIDialog() {
        // Returns early below API 28; on later versions any reflection failure is swallowed so
        // startup goes on.
        if (Build.VERSION.SDK_INT < 28) return;
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception ignored) {
        }
    }
}
