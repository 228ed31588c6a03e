/*
 * Routes into the period feature. The no-argument entry reads a cached set-up flag, fetching it
 * through RecordRepository and caching it as "1" or "0" on first use. The string overload then
 * opens either the setting screen with its button shown or the main screen, and the other helpers
 * navigate by router path.
 */
@file:JvmName("MoonRouterKt")

package com.veldatia.one.moon.util

import android.annotation.SuppressLint
import android.text.TextUtils
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.router.RouterUtils
import com.belnofen.common_library.net.repository.RecordRepository
import com.veldatia.one.datalayer.database.GuidePreference

const val KEY_MOON_SETTING_FROM = "key_moon_setting_from"

const val ROUTER_MOON_MAIN_ACTIVITY = "/moon/moon_main"
const val ROUTER_MOON_SETTING_ACTIVITY = "/moon/moon_setting"
const val ROUTER_MOON_HISTORY_RECORD_ACTIVITY = "/moon/moon_history"

@SuppressLint("CheckResult")
fun toMoonMainActivity() {
    // 采用本地 sp 去缓存是否设置过初始化数据
    val isSettingPeriod = GuidePreference.getValue("is_setting_period_summarise")
    // An empty value means nothing is cached yet, so the summary is fetched and cached before
    // routing; any non-empty value goes straight to the string overload.
    if (TextUtils.isEmpty(isSettingPeriod)) {
        RecordRepository.getPeriodSummaries()
            .subscribe(
                { resp ->
                    val isValid = resp?.mc_summary?.is_valid
                    if (isValid != null) {
                        // 缓存用户是否有设置初始化数据，如果有则直接跳转到调经日历
                        GuidePreference.setValue("is_setting_period_summarise", if (isValid) "1" else "0")
                        toMoonMainActivity(if (isValid) "1" else "0")
                    }
                    // 如果没设置，则跳转设置 setting 完成初始化
                    if (isValid == null && resp?.mc_summary?.cycle == null) {
                        GuidePreference.setValue("is_setting_period_summarise", "0")
                        toMoonMainActivity("0")
                    }
                }, HttpErrorConsumer()
            )
    } else {
        toMoonMainActivity(isSettingPeriod)
    }
}

fun toMoonMainActivity(isSettingPeriod: String) {
    // Only "0" opens the setting screen; any other string, such as "1", opens the main screen.
    if (isSettingPeriod == "0") {
        toMoonSettingActivity(true)
    } else {
        RouterUtils.getPostcard(ROUTER_MOON_MAIN_ACTIVITY).navigation()
    }
}

fun toMoonHistoryRecordActivity() {
    RouterUtils.getPostcard(ROUTER_MOON_HISTORY_RECORD_ACTIVITY).navigation()
}

fun toMoonSettingActivity(isShowBtn: Boolean) {
    RouterUtils.getPostcard(ROUTER_MOON_SETTING_ACTIVITY)
        .withBoolean(KEY_MOON_SETTING_FROM, isShowBtn)
        .navigation()
}
