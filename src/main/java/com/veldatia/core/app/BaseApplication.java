package com.veldatia.core.app;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application; its static context is the one registered with AppBuild.init.
 */
public class BaseApplication extends Application {

    public static Context getContext() {
        return AppBuild.getApplication();
    }
}
