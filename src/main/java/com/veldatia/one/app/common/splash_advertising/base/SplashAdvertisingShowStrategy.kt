/*
 * Policy told when the app goes to the background, then asked whether to show.
 */
package com.veldatia.one.app.common.splash_advertising.base

interface SplashAdvertisingShowStrategy {
    fun intoBackground()

    fun isShow(): Boolean
}
