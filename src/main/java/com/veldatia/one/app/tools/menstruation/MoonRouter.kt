/*
 * Routes to the period-tracking main screen, using a newer screen when the A/B flag is on and an
 * older flow otherwise. In the older flow a cached preference flag records whether cycle data is
 * set up; when it is missing, the period summary is fetched, the flag is cached, and the private
 * overload sends the user either to setup (flag "0") or to the main route with the page source and
 * index.
 */
package com.veldatia.one.app.tools.menstruation

import android.annotation.SuppressLint
import android.text.TextUtils
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.router.RouterUtils
import com.veldatia.one.datalayer.database.GuidePreference
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.utils.ABTestRepository
import com.veldatia.tools_library.period_record.toMoonMainActivityV2
import com.veldatia.tools_library.period_record.toMoonSettingActivity
import io.reactivex.functions.Consumer


const val ROUTER_MOON_MAIN_ACTIVITY = "/moon/moon_main"

@SuppressLint("CheckResult")
fun toMoonMainActivity(pageFrom: String, index: Int = -1){
    ABTestRepository.getAbTest { abTest ->
        if (abTest?.enable_calendar_975 == true) {
            toMoonMainActivityV2(pageFrom, index)
        } else {
            var setting = GuidePreference.getValue("is_setting_period_summarise")
            // An empty cache means the flag is unknown, so it comes from the server and is cached
            // for later calls.
            if (TextUtils.isEmpty(setting)) {
                RecordRepository.getPeriodSummaries().subscribe(Consumer {
                    // With a cycle present, is_valid decides the cached flag, "1" or "0", and the
                    // route taken.
                    it?.mc_summary?.takeIf { summary -> summary.cycle != null }?.is_valid?.let { isValid ->
                        val is_setting = if (isValid) "1" else "0"
                        GuidePreference.setValue("is_setting_period_summarise", is_setting)
                        toMoonMainActivity(is_setting, pageFrom, index)
                    }

                    // No summary or no cycle counts as not set up. The two branches never both
                    // run, since the first needs a non-null cycle; if a cycle exists but is_valid
                    // is null, neither one navigates.
                    if (it?.mc_summary?.cycle == null) {
                        GuidePreference.setValue("is_setting_period_summarise", "0")
                        toMoonMainActivity("0", pageFrom, index)
                    }
                },
                        HttpErrorConsumer())
            } else {
                toMoonMainActivity(setting, pageFrom, index)
        }

        }
    }


}


/**
 * Any setting other than "0", such as "1" or any other cached text, opens the main route.
 */
private fun toMoonMainActivity(setting: String, pageFrom: String, index: Int = -1) {
    if (setting == "0") {
        toMoonSettingActivity(true, pageFrom)
    } else {
        RouterUtils.getPostcard(ROUTER_MOON_MAIN_ACTIVITY)
                .withString("key_moon_page_from", pageFrom)
                .withInt("index", index)
                .navigation()
    }
}
