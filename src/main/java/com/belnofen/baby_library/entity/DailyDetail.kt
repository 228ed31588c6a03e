package com.belnofen.baby_library.entity

/**
 * Every field is a nullable string, so readers must handle null as well as text.
 */
data class DailyDetail(
    val bottled_breast: String?,//瓶装母乳，字符串类型
    val breast_feed: String?,//母乳喂养，字符串类型
    val complementary_food: String?,//辅食，字符串类型
    val diaper: String?,//纸尿裤，字符串类型
    val formula_milk: String?,//奶粉，字符串类型
    val sleep: String?//睡眠，字符串类型

)
