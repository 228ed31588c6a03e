/*
 * Drives the launch splash screen from advertising data stored in OnePreference. launch either
 * shows the advertisement or just loads any image and hides the splash after 500 ms. Showing means
 * passing the image, title and countdown to the listener. A title click records analytics events,
 * opens the stored link and hides the splash. Every listener call is skipped when the listener is
 * null.
 */
package com.veldatia.one.app.common.splash_advertising.helper

import android.content.Context
import android.text.TextUtils
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.TextUtil
import com.veldatia.one.MyApplication
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.splash_advertising.base.AdvertisingLaunchTemplate
import com.veldatia.one.app.common.splash_advertising.helper.callback.AdvertisingLaunchListener
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.utils.SubscriptionHelper
import com.umeng.analytics.MobclickAgent
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Desc   控制广告的显示与隐藏
 *
 * @param advertisingLaunchListener  广告显示与隐藏的回调
 */
class AdvertisingLaunchTemplateStrategy(private val advertisingLaunchListener: AdvertisingLaunchListener?) : AdvertisingLaunchTemplate {
    /**
     * Read once in init, so later preference changes don't reach this instance.
     */
    private val clickLink: String?
    private val advertisingImageUrl: String?
    private val advertisingTitle: String?
    private val isLoadingAdvertising: Boolean
    /**
     * Assigned only on the no-advertising path, to the 500 ms timer.
     */
    private var delaySubscription: Subscription? = null

    init {
        clickLink = OnePreference.getInstance(MyApplication.getContext()).loadingAdImgLink
        advertisingImageUrl = OnePreference.getInstance(MyApplication.getContext()).loadingAdImgUrl
        advertisingTitle = OnePreference.getInstance(MyApplication.getContext()).loadingAdTitle
        isLoadingAdvertising = OnePreference.getInstance(MyApplication.getContext()).loadingIsAd
    }

    override fun launch() {
        if (isLoadingAdvertising()) {
            loadAdvertising()
        } else {
            notLoadAdvertising()
        }
    }

    override fun startActivityByClickAdvertTitle(context: Context) {
        // Nothing is tracked or opened unless both a title and a link are stored.
        if (TextUtil.isEmpty(advertisingTitle) || TextUtils.isEmpty(clickLink)) return

        SensorsUtils.appStartAdclick(context)
        val loadingAdId = OnePreference.getInstance(MyApplication.getContext()).loadingAdId
        MobclickAgent.onEvent(AppBuild.getApplication(), "click_launch_ad", loadingAdId)

        BooheeScheme.launchScreenHandleUrl(context, clickLink)

        advertisingLaunchListener?.hideAdvertisingSplashView()
    }

    /**
     * Showing needs both the stored flag and a non-empty image URL. For example, flag true with an
     * empty URL takes the no-advertising path.
     */
    private fun isLoadingAdvertising(): Boolean =
        isLoadingAdvertising && !TextUtils.isEmpty(advertisingImageUrl)

    private fun loadAdvertising() {
        loadingAdvertisingImage()
        loadAdvertisingTitle()
        // Nothing here hides the splash on this path. Ending it is left to the listener's
        // countdown.
        startAdvertisingCountDown()
    }

    private fun loadingAdvertisingImage() {
        advertisingImageUrl?.let {
            advertisingLaunchListener?.loadingAdvertisingImage(it)
        }
    }

    private fun loadAdvertisingTitle() {
        // An empty title hides the title view instead of showing blank text.
        if (TextUtil.isEmpty(advertisingTitle)) {
            advertisingLaunchListener?.hideAdvertisingTitle()
        } else {
            advertisingTitle?.let {
                advertisingLaunchListener?.showAdvertisingTitle(it)
            }
        }
    }

    private fun startAdvertisingCountDown() {
        advertisingLaunchListener?.startAdvertisingCountDown()
    }

    private fun notLoadAdvertising() {
        // Any stored image is still passed to the listener even when advertising is off.
        advertisingImageUrl?.let {
            advertisingLaunchListener?.loadingAdvertisingImage(it)
        }
        // Success and error both release the timer and hide the splash, so the splash closes after
        // 500 ms either way.
        delaySubscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    unsubscribe()
                    advertisingLaunchListener?.hideAdvertisingSplashView()
                }) {
                    unsubscribe()
                    advertisingLaunchListener?.hideAdvertisingSplashView()
                }
    }

    /**
     * Releases the subscription stored by notLoadAdvertising, whose timer callbacks are its only
     * callers.
     */
    private fun unsubscribe() {
        SubscriptionHelper.unsubscribe(delaySubscription!!)
    }
}
