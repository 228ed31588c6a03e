/*
 * Contract for running the launch advertisement and handling a click on its title.
 */
package com.veldatia.one.app.common.splash_advertising.base

import android.content.Context

interface AdvertisingLaunchTemplate {
    fun launch()

    fun startActivityByClickAdvertTitle(context: Context)
}
