/*
 * Holds shared string constants: the feeding-type values for formula, bottled breast milk and
 * breastfeeding, and the keys for the feed type and the milk record values.
 */
package com.belnofen.baby_library.feed_record.helper

class BabyMilkHelper {

    companion object {

        // 奶粉
        const val FORMULA_MILK = "formula_milk"
        // 喂奶的类型
        const val BABY_MILK_FEED_TYPE = "baby_milk_feed_type"
        // 瓶喂母乳
        const val BOTTLED_BREAST = "bottled_breast"
        // 纯母乳
        const val BREAST_FEED = "breast_feed"

        const val BABY_MILK_RECORD_ON = "baby_milk_record_on"

        const val BABY_MILK_RECORD_ID = "baby_milk_record_id"
    }
}
