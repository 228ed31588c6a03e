/*
 * Sends analytics events. Each function optionally builds a JsonParams of string properties. It
 * then passes that, with a fixed event name identical to the function's own name, to
 * SensorsApi.postCommonEvent. The object holds no state, so the calls are independent and can
 * happen in any order.
 */
package com.belnofen.baby_library.util

import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.SensorsApi

/***
 * 宝宝神策数据统计
 */

object BabySensorsUtils {

    //页面按钮点击事件
    fun app_click_button(page_from: String) {
        // The caller's page_from is forwarded as is under the key "page_from"; empty values are
        // not filtered out.
        val params = JsonParams()
        params.put("page_from", page_from)
        SensorsApi.postCommonEvent("app_click_button", params)
    }

    //查看图表统计
    fun app_view_growth_chart() {
        // This is a no-property variant: only the event name is passed, without any JsonParams.
        SensorsApi.postCommonEvent("app_view_growth_chart")
    }

    //查看喂养记录
    fun app_view_feeding_records() {
        SensorsApi.postCommonEvent("app_view_feeding_records")
    }

    //查看成长追踪记录
    fun app_view_growth_records() {
        SensorsApi.postCommonEvent("app_view_growth_records")
    }


    /**
     * 查看宝宝数据
     */
    fun app_view_baby(page_from: String) {
        val params = JsonParams()
        params.put("page_from", page_from)
        SensorsApi.postCommonEvent("app_view_baby", params)
    }

    /**
     * 宝宝与我基因相关
     */
    fun app_click_baby_gene_related() {
        SensorsApi.postCommonEvent("app_click_baby_gene_related")
    }

    /**
     * 查看宝宝饮食
     *
     * [children_id] 宝宝 id
     * [nutrition_card] 查看营养卡
     *
     */
    fun app_view_children_diet_activity(children_id: String, nutrition_card: String) {

        // Both values go out as strings under keys equal to the parameter names, so numeric ids
        // must be turned into strings by the caller.
        val params = JsonParams()
        params.put("children_id", children_id)
        params.put("nutrition_card", nutrition_card)
        SensorsApi.postCommonEvent("app_view_children_diet_activity", params)
    }

    /**
     * 查看宝宝日历页
     */
    fun app_view_baby_calendar_page(type: String,page_from:String) {
        // The calendar and statistics events share the same two-property shape, type plus
        // page_from, and differ only in event name.
        val params = JsonParams()
        params.put("type", type)
        params.put("page_from",page_from)
        SensorsApi.postCommonEvent("app_view_baby_calendar_page", params)
    }
    /**
     * 查看宝宝统计页
     */
    fun app_view_baby_statistics_page(type: String,page_from:String) {
        val params = JsonParams()
        params.put("type", type)
        params.put("page_from",page_from)
        SensorsApi.postCommonEvent("app_view_baby_statistics_page", params)
    }
}
