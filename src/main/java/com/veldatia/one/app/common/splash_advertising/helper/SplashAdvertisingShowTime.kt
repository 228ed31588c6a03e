/*
 * Records the moment of leaving the foreground. When asked, it compares the time since then and
 * today's date with the stored last-show date.
 */
package com.veldatia.one.app.common.splash_advertising.helper

import android.text.TextUtils
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.app.common.splash_advertising.base.SplashAdvertisingShowStrategy
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.utils.customer.CustomerServiceHelper
import java.util.Date

/**
 * Desc   每天最多展示一次，且需在后台停留满 30 分钟
 */
class SplashAdvertisingShowTime : SplashAdvertisingShowStrategy {

    /**
     * Stays 0 until intoBackground runs. Before that, the elapsed time is the whole epoch time, so
     * the 30-minute test passes.
     */
    private var mExitTime: Long = 0

    override fun intoBackground() {
        CustomerServiceHelper.getInstance().closeCustomerService()
        mExitTime = System.currentTimeMillis()
    }

    override fun isShow(): Boolean {
        val lastShowDate = OnePreference.getShowSplashAdvertising()
        val cndDate = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
        val time = System.currentTimeMillis() - mExitTime
        // 30 * 60 * 1000 = 1,800,000 ms, so 29 minutes away gives false and 30 gives true.
        val overTime = time >= 30 * 60 * 1000
        return when {
            // The date is stored only when true is returned. A refusal on a new day leaves later
            // checks that day free to show.
            TextUtils.isEmpty(lastShowDate) || cndDate != lastShowDate -> {
                if (overTime) {
                    OnePreference.setShowSplashAdvertising(cndDate)
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }
}
