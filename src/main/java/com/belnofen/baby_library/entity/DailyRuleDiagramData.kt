/*
 * One day's diagram record: sleep spans, plus feed, complementary food and diaper times as
 * strings, and a nullable DailyDetail.
 */
package com.belnofen.baby_library.entity

data class DailyRuleDiagramData(
    var date: String, //日期
    var sleep: List<SleepData>?,
    var feed: List<String>?,  //喂养时间
    var complementary_food: List<String>?,  //辅食摄入时间
    var diaper: List<String>?,  //换纸尿裤时间
    var daily_detail: DailyDetail?
)
