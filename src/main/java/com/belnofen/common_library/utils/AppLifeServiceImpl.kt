/*
 * An ARouter service that reports the activity AppManager currently holds on top of its stack.
 */
package com.belnofen.common_library.utils

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppManager
import com.veldatia.core.router.IAppLifeService

/**
 *@description
 *路由服务获取Applife
 */
@Route(path = "/lifecycle/common_activity_lifecycle")
class AppLifeServiceImpl : IAppLifeService {

    /**
     * Nothing needs setting up, because getTopActivity asks AppManager on every call.
     */
    override fun init(context: Context?) {

    }

    override fun getTopActivity(): Activity? {
        return AppManager.getAppManager().currentActivity()
    }
}
