/*
 * Posts analytics events through SensorsApi.postCommonEvent, one event per method, and each event
 * name matches its method name. Some methods attach a JsonParams built from their arguments. The
 * object keeps no state, so the methods can be called in any order and any number of times.
 */
package com.veldatia.tools_library.sleep_record.utils

import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.SensorsApi
import com.belnofen.common_library.model.pregnancy.PregnancyPreference

object SleepSensorsUtils {

    /**
     * Posts an event with no parameters.
     */
    fun app_click_record_sleep() {
        SensorsApi.postCommonEvent("app_click_record_sleep")
    }

    //码上加记午睡	点击
    fun app_click_record_nap(page_from: String) {
        // page_from is passed through unchanged, so callers decide the value.
        val params = JsonParams()
        params.put("page_from", page_from)
        SensorsApi.postCommonEvent("app_click_record_nap", params)
    }

    //開始午睡
    fun app_click_start_nap() {
        SensorsApi.postCommonEvent("app_click_start_nap")
    }

    //午睡結束
    fun app_click_finish_nap() {
        SensorsApi.postCommonEvent("app_click_finish_nap")
    }

    //關閉鬧鐘
    fun app_click_turn_off_alarm() {
        SensorsApi.postCommonEvent("app_click_turn_off_alarm")
    }

    //挑戰睡眠中	播放/暫停
    fun app_click_wake_up_music() {
        SensorsApi.postCommonEvent("app_click_wake_up_music")
    }

    //记录查看	睡眠查看日榜
    fun app_view_sleep_daily() {
        SensorsApi.postCommonEvent("app_view_sleep_daily")
    }

    //确认开始睡眠	点击闹钟开关
    fun app_click_alarm_switch(isOpenAlarm: Boolean) {
        val params = JsonParams()
        // The boolean becomes the string "turn_on" or "turn_off" rather than being sent as true or
        // false.
        params.put("type", if (isOpenAlarm) "turn_on" else "turn_off")
        SensorsApi.postCommonEvent("app_click_alarm_switch", params)
    }

    /**
     * Posts the generic "app_click_button" event with the caller's page_from as its only
     * parameter.
     */
    fun app_click_button(page_from: String) {
        val params = JsonParams()
        params.put("page_from", page_from)
        SensorsApi.postCommonEvent("app_click_button", params)
    }



    fun app_view_sleep_count() {
        SensorsApi.postCommonEvent("app_view_sleep_count")
    }

    fun app_view_sleep_aid() {
        SensorsApi.postCommonEvent("app_view_sleep_aid")
    }

    fun app_click_breathe() {
        SensorsApi.postCommonEvent("app_click_breathe")
    }

    //开始呼吸訓練
    fun app_click_breathe_start_training(is_first: Boolean) {
        val params = JsonParams()
        // is_first is stored as a boolean value in the params.
        params.put("is_first", is_first)
        SensorsApi.postCommonEvent("app_click_breathe_start_training", params)
    }


    //呼吸訓練结束
    fun app_breathe_end_training(type: String,is_first_complete: Boolean) {
        // is_shock is not a caller argument; it is read from PregnancyPreference when the call
        // runs, so it shows the setting at that moment.
        val params = JsonParams()
        //震動是否開啟
        params.put("is_shock", PregnancyPreference.getInstance().isSleepVibration)
        params.put("type", type)
        params.put("is_first_complete", is_first_complete)
        SensorsApi.postCommonEvent("app_breathe_end_training", params)
    }

}
