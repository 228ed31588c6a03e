/*
 * Posts named analytics events through SensorsApi, one method per event, and each method name
 * matches the event name it sends. Methods that take arguments put them into a JsonParams before
 * posting. The breathing-training end event also reads the vibration setting from
 * PregnancyPreference at call time instead of taking it as an argument.
 */
package com.belnofen.sleep_library.utils

import com.veldatia.core.http.JsonParams
import com.belnofen.common_library.model.pregnancy.PregnancyPreference
import com.belnofen.common_library.net.SensorsApi

object SleepSensorsUtils {
    fun app_click_record_sleep() {
        SensorsApi.postCommonEvent("app_click_record_sleep")
    }

    fun app_click_record_nap(page_from: String) {
        val params = JsonParams()
        // page_from is passed through unchanged; app_click_button uses the same key.
        params.put("page_from", page_from)
        SensorsApi.postCommonEvent("app_click_record_nap", params)
    }

    fun app_click_start_nap() {
        SensorsApi.postCommonEvent("app_click_start_nap")
    }

    fun app_click_finish_nap() {
        SensorsApi.postCommonEvent("app_click_finish_nap")
    }

    fun app_click_turn_off_alarm() {
        SensorsApi.postCommonEvent("app_click_turn_off_alarm")
    }

    fun app_click_wake_up_music() {
        SensorsApi.postCommonEvent("app_click_wake_up_music")
    }

    fun app_view_sleep_daily() {
        SensorsApi.postCommonEvent("app_view_sleep_daily")
    }

    fun app_click_alarm_switch(isOpenAlarm: Boolean) {
        val params = JsonParams()
        // The flag is sent as the string turn_on or turn_off, not as a boolean.
        params.put("type", if (isOpenAlarm) "turn_on" else "turn_off")
        SensorsApi.postCommonEvent("app_click_alarm_switch", params)
    }

    fun app_click_button(page_from: String) {
        val params = JsonParams()
        params.put("page_from", page_from)
        SensorsApi.postCommonEvent("app_click_button", params)
    }

    fun app_view_sleep_count(){
        SensorsApi.postCommonEvent("app_view_sleep_count")
    }

    fun app_view_sleep_aid() {
        SensorsApi.postCommonEvent("app_view_sleep_aid")
    }

    fun app_click_breathe() {
        SensorsApi.postCommonEvent("app_click_breathe")
    }

    fun app_click_breathe_start_training(is_first: Boolean) {
        val params = JsonParams()
        // is_first is sent as a boolean value, unlike the alarm switch flag.
        params.put("is_first", is_first)
        SensorsApi.postCommonEvent("app_click_breathe_start_training", params)
    }

    fun app_breathe_end_training(type: String, is_first_complete: Boolean) {
        val params = JsonParams()
        // is_shock reflects the stored isSleepVibration preference at the moment of the call.
        params.put("is_shock", PregnancyPreference.getInstance().isSleepVibration)
        params.put("type", type)
        params.put("is_first_complete", is_first_complete)
        SensorsApi.postCommonEvent("app_breathe_end_training", params)
    }
}
