/*
 * Fetches the user's health kit authorization state, only on Huawei devices, and caches it. It
 * also answers whether the diet, weight and sleep pages should show a health kit guide. onCreate
 * starts the request. When a response with data arrives, the data is stored, and the callback
 * shows the guide if the data has both an authorize link and a redirect URI. Until that data is
 * cached, every isShow...Guide method returns false. syncHealthKit sends a separate request whose
 * errors go to HttpErrorConsumer.
 */
package com.belnofen.common_library.helper.health_kit

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.AppUtils
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.HealthKitAuthorizationData
import com.belnofen.common_library.model.SyncHealthKitBody
import com.belnofen.common_library.net.repository.HealthyRepository
import io.reactivex.functions.Action

class HealthKitHelper(activity: Activity, var callback: HealthKitCallback?) :
    BaseHelper(activity) {

    /**
     * Set only from the status response; stays null if the request fails or returns no data.
     */
    private var healthKitAuthorizationData: HealthKitAuthorizationData? = null

    override fun onCreate() {
        super.onCreate()
        getHealthKitAuthorizationStatus()
    }

    private fun getHealthKitAuthorizationStatus() {
        if (mActivity == null || mActivity!!.isFinishing) return
        if (!AppUtils.isHuaWei()) return
        HealthyRepository.getHealthKitAuthorizationStatus()
            .subscribe({ response ->
                response.data?.let {
                    // The activity may have finished while the request was in flight, so check
                    // again before storing data or calling back.
                    if (mActivity == null || mActivity!!.isFinishing) return@subscribe
                    healthKitAuthorizationData = it
                    if (it.authorize_link != null && it.redirect_uri != null) {
                        callback?.showHealthKitGuide(it.authorize_link!!, it.redirect_uri!!)
                    }
                }
            }, HttpErrorConsumer())
            .addToOwner(mActivity as BaseActivity)
    }

    fun isShowDietHealthKitGuide(): Boolean {
        if (!AppUtils.isHuaWei()) return false
        if (!UserRepositoryV2.isShowDietHealthKitGuide()) return false
        // With no cached data the result is false. Opinion "1" shows the guide while walk or other
        // sport sync is off. "2" always shows it and "3" never does. Any other value shows it only
        // when current_source_type is null or empty.
        return healthKitAuthorizationData?.let {
            if (it.opinion == "1") {
                !it.sync_walk || !it.sync_other_sport
            } else if (it.opinion == "2") {
                true
            } else if (it.opinion == "3") {
                false
            } else {
                TextUtils.isEmpty(it.current_source_type)
            }
        } ?: return false
    }

    fun isShowWeightHealthKitGuide(): Boolean {
        if (!AppUtils.isHuaWei()) return false
        if (!UserRepositoryV2.isShowWeightHealthKitGuide()) return false
        // Same opinion rules as the diet check, but "1" depends only on the weight sync flag.
        return healthKitAuthorizationData?.let {
            if (it.opinion == "1") {
                !it.sync_weight
            } else if (it.opinion == "2") {
                true
            } else if (it.opinion == "3") {
                false
            } else {
                TextUtils.isEmpty(it.current_source_type)
            }
        } ?: return false
    }

    fun isShowSleepHealthKitGuide(): Boolean {
        if (!AppUtils.isHuaWei()) return false
        if (!UserRepositoryV2.isShowSleepHealthKitGuide()) return false
        // Same opinion rules as the diet check, but "1" depends only on the sleep sync flag.
        return healthKitAuthorizationData?.let {
            if (it.opinion == "1") {
                !it.sync_sleep
            } else if (it.opinion == "2") {
                true
            } else if (it.opinion == "3") {
                false
            } else {
                TextUtils.isEmpty(it.current_source_type)
            }
        } ?: return false
    }

    /**
     * The empty Action discards completion, so callers get no signal that the sync finished.
     */
    fun syncHealthKit(type: String) {
        if (!AppUtils.isHuaWei()) return
        HealthyRepository.syncHealthKit(SyncHealthKitBody(type))
            .subscribe(Action { }, HttpErrorConsumer())
            .addToOwner(mActivity as BaseActivity)
    }

}
