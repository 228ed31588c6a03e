/*
 * Every property is non-null with no default, so each must be supplied at construction; the times,
 * the period fields and the period type are plain strings, alongside two notification flags and a
 * status flag.
 */
package com.belnofen.common_library.model.antiAge

data class Crd168DetailRsp(
    val begin_time: String,
    val button_title: String,
    val end_time: String,
    val need_notify_eating: Boolean,
    val need_notify_fasting: Boolean,
    val period: String,
    val current_period: String,
    val period_begin_time: String,
    val period_desc: String,
    val period_end_time: String,
    val period_title: String,
    val period_second_title: String,
    val period_type: String,
    val button_tip: String,
    val url: String,
    val status: Boolean
)
