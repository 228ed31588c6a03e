/*
 * Opens the period-tracking screens through router paths, choosing between the manual cycle setup
 * page and a calendar page. The public toMoonMainActivity asks the A/B test result first; when the
 * calendar flag is on, it hands off to the v2 flow. Each flow reads a cached "1"/"0" setup flag.
 * If the flag is empty, it fetches the period summary, caches the server's answer and then routes.
 * The private overloads turn that flag into a destination: "0" opens the setting page with its
 * button shown, and anything else opens the matching calendar route.
 */
package com.veldatia.tools_library.period_record

import android.annotation.SuppressLint
import android.text.TextUtils
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.router.RouterUtils
import com.belnofen.common_library.model.moon.PeriodSummaryRsp
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.utils.ABTestRepository
import com.belnofen.common_library.utils.GuidePreference

/**
 * 月经记录（日历）
 */
const val ROUTER_MOON_MAIN_ACTIVITY = "/moon_record/moon_main"

/**
 * 历史记录
 */
const val ROUTER_MOON_HISTORY_RECORD_ACTIVITY = "/moon/moon_history"

/**
 * 手动设置周期时长
 */
const val ROUTER_MOON_SETTING_ACTIVITY = "/moon_record/moon_setting"

/**
 * key: 页面来源?
 */
const val KEY_MOON_PAGE_FROM = "key_moon_page_from"

/**
 * key: 月经记录setting页面：是否显示按钮
 */
const val KEY_MOON_SETTING_FROM = "key_moon_setting_from"

const val ROUTER_MOON_MAIN_ACTIVITY_V2 = "/moon_record/moon_main_v2"

/**
 * 跳首页
 */
@SuppressLint("CheckResult")
fun toMoonMainActivity(pageFrom: String, index: Int = -1) {
    // A null A/B result or a flag that is not true both fall through to the v1 path.
    ABTestRepository.getAbTest {
        if (it?.enable_calendar_975 == true) {
            toMoonMainActivityV2(pageFrom, index)
        } else {
            // The flag is cached as "1" or "0"; an empty value means it is not yet known, so the
            // server summary decides it.
            var isSettingPeriod = GuidePreference.getValue("is_setting_period_summarise")
            if (TextUtils.isEmpty(isSettingPeriod)) {
                RecordRepository.getPeriodSummaries()
                        .subscribe({ t: PeriodSummaryRsp? ->
                            t?.mc_summary?.is_valid?.let {
                                // Caching the server answer lets later calls skip the network
                                // request and route directly.
                                GuidePreference.setValue("is_setting_period_summarise", if (it) "1" else "0")
                                toMoonMainActivity(isSettingPeriod = if (it) "1" else "0", pageFrom = pageFrom, index = index)
                            }

                            //兼容没有 is_valid 的场景，使用 cycle 判断
                            if (t?.mc_summary?.is_valid == null && t?.mc_summary?.cycle == null) {
                                // When the summary has neither is_valid nor cycle, the user is
                                // treated as not set up, so the manual setting page opens.
                                GuidePreference.setValue("is_setting_period_summarise", "0")
                                toMoonMainActivity(isSettingPeriod = "0", pageFrom = pageFrom, index = index)
                            }
                        }, HttpErrorConsumer())
            } else {
                // This calls the private overload; a cached value such as "1" goes to the
                // calendar.
                toMoonMainActivity(isSettingPeriod, pageFrom, index)
            }
        }
    }
}

/**
 * Only the exact string "0" means not set up; every other value, including "1", opens the v1
 * calendar with the page source and index.
 */
private fun toMoonMainActivity(isSettingPeriod: String, pageFrom: String, index: Int = -1) {
    if (isSettingPeriod == "0") {
        // 手动设置
        toMoonSettingActivity(true, pageFrom)
        return
    } else {
        // 进日历页面
        RouterUtils.getPostcard(ROUTER_MOON_MAIN_ACTIVITY)
                .withString(KEY_MOON_PAGE_FROM, pageFrom)
                .withInt("index", index)
                .navigation()
    }
}

/**
 * 变动经期 v2
 */
@SuppressLint("CheckResult")
fun toMoonMainActivityV2(pageFrom: String, index: Int = -1) {
    // v2 keeps its cached flag in AccountPreference, while v1 uses GuidePreference, so the two
    // caches are written separately.
    var isSettingPeriod = AccountPreference.getValue("is_setting_period_summarise")
    if (TextUtils.isEmpty(isSettingPeriod)) {
        RecordRepository.getPeriodSummaries()
                .subscribe({ t: PeriodSummaryRsp? ->
                    t?.mc_summary?.is_valid?.let {
                        AccountPreference.setValue("is_setting_period_summarise", if (it) "1" else "0")
                        // For example, is_valid false stores "0" and opens the setting page;
                        // is_valid true stores "1" and opens the v2 calendar.
                        toMoonMainActivityV2(isSettingPeriod = if (it) "1" else "0", pageFrom = pageFrom, index = index)
                    }

                    //兼容没有 is_valid 的场景，使用 cycle 判断
                    if (t?.mc_summary?.is_valid == null && t?.mc_summary?.cycle == null) {
                        AccountPreference.setValue("is_setting_period_summarise", "0")
                        toMoonMainActivityV2(isSettingPeriod = "0", pageFrom = pageFrom, index = index)
                    }
                }, HttpErrorConsumer())
    } else {
        toMoonMainActivityV2(isSettingPeriod, pageFrom, index)
    }
}

/**
 * This is the same decision as the v1 overload, but it targets the v2 calendar route.
 */
private fun toMoonMainActivityV2(isSettingPeriod: String, pageFrom: String, index: Int = -1) {
    if (isSettingPeriod == "0") {
        // 手动设置
        toMoonSettingActivity(true, pageFrom)
        return
    } else {
        // 进日历页面
        RouterUtils.getPostcard(ROUTER_MOON_MAIN_ACTIVITY_V2)
                .withString(KEY_MOON_PAGE_FROM, pageFrom)
                .withInt("index", index)
                .navigation()
    }
}

/**
 * 历史记录页
 */
fun toMoonHistoryRecordActivity() {
    RouterUtils.getPostcard(ROUTER_MOON_HISTORY_RECORD_ACTIVITY)
            .navigation()
}

/**
 * 手动设置
 * @param isShowBtn true: 显示按钮，否则隐藏按钮
 * @param pageFrom 页面来源
 */
fun toMoonSettingActivity(isShowBtn: Boolean, pageFrom: String?) {
    // A null pageFrom is sent as an empty string, so the extra is always present.
    RouterUtils.getPostcard(ROUTER_MOON_SETTING_ACTIVITY)
            .withBoolean(KEY_MOON_SETTING_FROM, isShowBtn)
            .withString(KEY_MOON_PAGE_FROM, pageFrom ?: "")
            .navigation()
}
