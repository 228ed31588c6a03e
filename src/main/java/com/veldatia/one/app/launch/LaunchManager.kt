/*
 * Runs the app's startup sequence from the application's onCreate, calling each manager object in
 * a fixed order, and forwards memory-trim signals. BHAppConfig goes first because it builds the
 * AppBuild configuration that later steps read, such as MonitorANR and the debug check below.
 * FileCache setup runs on its own thread, so it may finish after the remaining steps. Only
 * ActivityConfig receives onTrimMemory.
 */
package com.veldatia.one.app.launch

import com.veldatia.core.app.AppBuild
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.cache.FileCache
import com.veldatia.one.MyApplication
import com.veldatia.one.app.launch.iinterface.LaunchCallback
import com.veldatia.one.app.launch.manager.ActivityConfig
import com.veldatia.one.app.launch.manager.BHAppConfig
import com.veldatia.one.app.launch.manager.DebugToolsConfig
import com.veldatia.one.app.launch.manager.DisableAPIDialogConfig
import com.veldatia.one.app.launch.manager.HttpConfig
import com.veldatia.one.app.launch.manager.MonitorANR
import com.veldatia.one.app.launch.manager.OneClickLoginConfig
import com.veldatia.one.app.launch.manager.VideoPlayerConfig
import com.veldatia.one.app.sdk.ThirdPartySDKManager
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.tencent.mmkv.MMKV
import io.reactivex.plugins.RxJavaPlugins

object LaunchManager : LaunchCallback() {

    override fun onCreate(application: MyApplication) {
        BHAppConfig.onCreate(application)

        MonitorANR.onCreate(application)

        Logger.addLogAdapter(AndroidLogAdapter())

        // Runs alongside the steps below; nothing in this sequence waits for it to finish.
        Thread { FileCache.init(application) }.start()

        MMKV.initialize(application)

        OneClickLoginConfig.onCreate(application)

        HttpConfig.onCreate(application)

        VideoPlayerConfig.onCreate(application)

        DisableAPIDialogConfig.onCreate(application)

        ThirdPartySDKManager.getInstance().initSdk()

        AppUtils.saveOAID()

        // In debug builds no handler is installed, so RxJava's default handling of undeliverable
        // errors stays in place.
        if (!AppBuild.getDebug()) {
            //生产环境下出现的所有异常都强制处理为HttpErrorConsumer
            RxJavaPlugins.setErrorHandler(HttpErrorConsumer())
        }

        ActivityConfig.onCreate(application)

        DebugToolsConfig.onCreate(application)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        ActivityConfig.onTrimMemory(level)
    }

}
