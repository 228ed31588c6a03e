/*
 * Immutable holder for one evaluation item's display text, counts, score and links; every field is
 * nullable except has_evaluation and score, so readers must null-check the rest.
 */
package com.belnofen.common_library.model

data class EvaluationData(
    val icon: String?,// 图标
    val name: String?,//名称
    val desc: String?,// 描述
    val need_time: String?,// 评估时间
    val evaluation_count: Int?,// 评估次数
    val latest_evaluation_day: Int?, //最近一次评估距现在的天数，比如当前是04.22，如果上一次评估在04.01，则最近一次评估距今多少天=21天，如果返回的是-1，则表示没有记录
    val diet_taboo_url: String?,

    val diet_advice_url: String?,
    val has_evaluation: Boolean, // 重新评估按钮走重新评估，否则走开启评估
    val score: Int,
    val link: String?,
    val re_evaluation_link: String?,
)
