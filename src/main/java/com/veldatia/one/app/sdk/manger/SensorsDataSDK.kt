package com.veldatia.one.app.sdk.manger

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * The analytics SDK's privacy switch: collection starts once the user accepts the privacy terms.
 */
class SensorsDataSDK {

    companion object {
        fun enableDataCollect() {
            SensorsDataAPI.sharedInstance().enableDataCollect()
        }
    }
}
