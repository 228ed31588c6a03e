/*
 * Defines string codes for pregnancy categories and stages, hex colors for many of these codes,
 * event keys, and a shared current-state field that getUserPregnancyState reads.
 */
package com.belnofen.common_library.model.pregnancy

class PregnancyConstant {
    companion object {
        const val before_pregnancy: String = "before_pregnancy"
        const val try_pregnancy: String = "try_pregnancy"
        const val life_style: String = "life_style"
        const val diet_nutrition: String = "diet_nutrition"
        const val all: String = "all"
        const val ALL_CH: String = "all_ch"
        const val DIET_NUTRITION_CH: String = "diet_nutrition_ch"

        /**
         * Each stage code here is directly followed by its display color constant.
         */
        const val IMPROVE_STATUS: String = "improve_status"
        const val IMPROVE_STATUS_COLOR: String = "#9AD9FF"
        const val BODY_REPAIR: String = "body_repair"
        const val BODY_REPAIR_COLOR: String = "#FFCE88"
        const val FIGURE_REPAIR: String = "figure_repair"
        const val FIGURE_REPAIR_COLOR: String = "#FFA877"

        /**
         * These are colors for the category codes declared above, matched to them by name.
         */
        const val before_pregnancy_color: String = "#8ECBFF"
        const val try_pregnancy_color: String = "#B9BDFD"
        const val all_color: String = "#FF6C65"
        const val ALL_CH_COLOR: String = "#FF8E77"
        const val diet_nutrition_color: String = "#FFD274"
        const val life_style_color: String = "#75A5FF"
        const val DIET_NUTRITION_CH_COLOR: String = "#FF858E"

        //凯格尔运动相关key
        const val KEY_REFRESH_KEGEL_CALENDAR = "key_refresh_kegel_calendar"
        const val KEY_KEGEL_TRAIN_FINISH = "key_kegel_train_finish"
        const val KEY_KEGEL_COURSE_CHANGE = "key_kegel_course_change"
        const val KEY_DELETE_KEGEL_ITEM = "key_delete_kegel_item"


        //当前状态，备孕 孕期 产后
        var userCurrentState: String? = ""

        /**
         * Reads the shared mutable userCurrentState at call time, so the label follows whatever
         * value was last assigned. Two codes map to 备孕 and two to 孕期, and any other value, null
         * included, yields 无.
         */
        @JvmStatic
        fun getUserPregnancyState(): String = when (userCurrentState) {
            "pre_pragnant" -> "备孕"
            "pregnancy" -> "孕期"
            "breastfeeding" -> "产后"
            "attempt_pregnancy" -> "备孕"
            "pregnant" -> "孕期"
            else -> "无"
        }
    }
}
