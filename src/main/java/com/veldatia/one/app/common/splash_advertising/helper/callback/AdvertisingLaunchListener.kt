/*
 * Callbacks through which the splash layout is told to show an image or title, start its countdown
 * or close.
 */
package com.veldatia.one.app.common.splash_advertising.helper.callback

/**
 * Desc   开屏广告的布局回调
 */
interface AdvertisingLaunchListener {
    fun loadingAdvertisingImage(advertisingImageUrl: String)

    fun showAdvertisingTitle(advertisingTitle: String)

    fun hideAdvertisingTitle()

    fun startAdvertisingCountDown()

    fun hideAdvertisingSplashView()
}
