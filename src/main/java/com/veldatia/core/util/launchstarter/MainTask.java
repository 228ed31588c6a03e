package com.veldatia.core.util.launchstarter;

import android.content.Context;

import com.veldatia.core.app.AppBuild;

/**
 * A start-up task that runs on the main thread with the application context.
 */
public abstract class MainTask implements Runnable {

    protected Context mContext = AppBuild.getApplication();
}
