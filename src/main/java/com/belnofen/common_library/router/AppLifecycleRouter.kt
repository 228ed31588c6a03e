/*
 * Registers an app-lifecycle service under an ARouter path. Its init does nothing, and its
 * top-activity lookup returns AppManager's current activity.
 */
package com.belnofen.common_library.router

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppManager
import com.veldatia.core.router.IAppLifeService

/**
 * 用于注册Activity生命周期的类
 */
@Route(path = "/lifecycle/common_activity_lifecycle")
class AppLifecycleRouter : IAppLifeService {


    override fun init(context: Context?) {
    }

    override fun getTopActivity(): Activity? {
        return AppManager.getAppManager().currentActivity()
    }
}
