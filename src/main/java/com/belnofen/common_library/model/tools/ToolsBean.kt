/*
 * All constructor parameters have defaults, so the JVM class also gets a no-argument constructor.
 * visible is the only var, and every other field is fixed once the object is built. data is
 * non-null by type and starts as an empty DataBean.
 */
package com.belnofen.common_library.model.tools

/**
 * 健康档案里的一个记录工具（首页卡片）：code 指明是哪个工具，data 是该工具的摘要。
 */
data class ToolsBean(
    val code: String = "",
    val name: String? = null,
    val data: DataBean = DataBean(),
    var visible: Boolean = false
) {
    /**
     * Fields for every tool share one class. A tool leaves the fields it does not use at null, 0,
     * false, an empty drink_ml or an empty recent list. docSpecial and doc_special are separate
     * fields.
     */
    data class DataBean(
        val doc: String? = null,
        val doc1: String? = null,
        val doc2: String? = null,
        val docSpecial: List<String>? = null,
        val doc_special: List<String>? = null,
        val url: String? = null,
        val button_url: String? = null,
        val latest: String? = null,
        val value: String? = null,
        val today: String? = null,
        val recent: MutableList<RecentBean> = mutableListOf(),
        val sections: List<Section>? = null,
        val scores: MutableList<Int>? = null,
        val kegels: List<Int>? = null,
        val notes: List<Int>? = null,
        val drink_ml: String = "",
        val target_ml: String? = null,
        val since_morning: Int = 0,
        val since_noon: Int = 0,
        val latest_energy: List<LatestEnergyData>? = null,
        val measure_code: String? = null,
        val sleep_avg: String? = null,
        val logs: List<LogBean>? = null,
        val more_icon: Boolean = false
    ) {
        data class RecentBean(
            val value: String? = null,
            val total_duration: String? = null
        )

        data class LogBean(val url: String? = null)
    }

    /**
     * Holds a since_morning and since_noon pair, the same two values DataBean has, as one entry of
     * latest_energy.
     */
    data class LatestEnergyData(
        val since_morning: Int = 0,
        val since_noon: Int = 0
    )

    data class Section(
        val day: String? = null,
        val status: String? = null
    )
}
