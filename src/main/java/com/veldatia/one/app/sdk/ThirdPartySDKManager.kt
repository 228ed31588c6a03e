package com.veldatia.one.app.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.belnofen.common_library.base.BaseActivityLifecycleCallbacks
import com.belnofen.common_library.router.RouterManager
import com.veldatia.core.app.CoreApplicationProxy
import com.veldatia.core.database.AccountPreference
import com.veldatia.one.MyApplication
import com.veldatia.one.app.sdk.annotations.SDKAnnotation
import com.veldatia.one.push.PushManager
import org.litepal.LitePal

/**
 * Starts the third-party SDKs at launch. The router, analytics, scheme table and database start at
 * once; push waits until the privacy terms are accepted: at once when they already are, otherwise
 * when the first screen marked with [SDKAnnotation] is created.
 */
class ThirdPartySDKManager private constructor() {

    fun initSdk() {
        val application = MyApplication.getMyApplication()
        CoreApplicationProxy().onCreate(application, application)
        RouterManager.init(application)
        LitePal.initialize(application)
        if (AccountPreference.getBooleanValue(AccountPreference.IS_AGREE_PROTOCOL, false)) {
            initAfterAgreement(application)
        } else {
            application.registerActivityLifecycleCallbacks(object : BaseActivityLifecycleCallbacks() {
                override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                    if (activity != null && activity.javaClass.isAnnotationPresent(SDKAnnotation::class.java)) {
                        application.unregisterActivityLifecycleCallbacks(this)
                        initAfterAgreement(application)
                    }
                }
            })
        }
    }

    private fun initAfterAgreement(application: Application) {
        PushManager.getInstance().initPush(application)
    }

    companion object {
        private val instance = ThirdPartySDKManager()

        @JvmStatic
        fun getInstance(): ThirdPartySDKManager = instance
    }
}
