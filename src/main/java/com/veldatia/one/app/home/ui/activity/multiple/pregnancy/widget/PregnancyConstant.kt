/*
 * Holds string keys for pregnancy content categories, plus hex color strings in a companion object
 * so both are read without an instance.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget

class PregnancyConstant {
    companion object {
        /**
         * 试孕百科
         */
        const val try_pregnancy = "try_pregnancy"
        /**
         * 营养饮食
         */
        const val diet_nutrition = "diet_nutrition"
        /**
         * 生活常识
         */
        const val life_style = "life_style"
        /**
         * 准备怀孕
         */
        const val before_pregnancy = "before_pregnancy"
        /**
         * 最新动态
         */
        const val all = "all"

        /**
         * Each color is tied to the category key that shares its name prefix only by naming;
         * nothing here links them.
         */
        const val try_pregnancy_color = "#B9BDFD"

        const val diet_nutrition_color = "#FFD274"

        const val life_style_color = "#75A5FF"

        const val before_pregnancy_color = "#8ECBFF"

        const val all_color = "#FF6C65"
    }
}
