/*
 * Builds the shared AppBuild configuration on the calling thread, then finishes HTTPS, database
 * and upload setup on a background thread. The upload host is chosen from the current API
 * environment.
 */
package com.veldatia.one.app.launch.manager

import android.annotation.SuppressLint
import android.content.Context
import com.veldatia.core.app.AppBuild
import com.veldatia.core.http.BlackTech
import com.veldatia.one.MyApplication
import com.veldatia.one.app.launch.iinterface.LaunchCallback
import com.veldatia.one.utils.AppDB
import com.belnofen.common_library.net.HttpsCheck
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import okhttp3.Interceptor

object BHAppConfig : LaunchCallback() {

    override fun onCreate(application: MyApplication) {
        super.onCreate(application)
        initData(application)
    }

    private fun initData(application: MyApplication) {
        // The builder sets debug mode, version name and code, the main handler and the interceptor
        // list in one chain; later startup steps read these values through AppBuild.
        AppBuild.init(application)
            .withDebug(false)
            .withVersionName("7.8.5")
            .withVersionCode(235)
            .withApplicationHandler(application.mainHandler)
            .withInterceptor(getInterceptors(application))
        // Both entries are written on the calling thread, before the background thread below
        // starts.
        AppBuild.getConfigurations().put("request_token", "")
        AppBuild.getConfigurations().put("request_userKey", "")
        // applicationInit runs off the main thread, so onCreate returns without waiting for the
        // database check or the upload setup.
        Thread { applicationInit(application.applicationContext) }.start()
    }

    private fun getInterceptors(application: MyApplication): MutableList<Interceptor> {
        val interceptors = mutableListOf<Interceptor>()
        return interceptors
    }

    @SuppressLint("CheckResult")
    fun applicationInit(context: Context) {
        HttpsCheck.httpsConfig()
        AppDB.checkDB(context)
        initBHLibrary(context)
    }

    // Upload host depends on the current API environment
    private fun initBHLibrary(context: Context) {
        // Any value other than QA or RC, including an unknown one, uses the same host as PRO.
        when (BlackTech.getApiEnvironment()) {
            "QA" -> QiniuConfig.init("http://cdn-qa.example")
            "RC" -> QiniuConfig.init("http://cdn-rc.example")
            "PRO" -> QiniuConfig.init("http://cdn.example")
            else -> QiniuConfig.init("http://cdn.example")
        }
    }

}
