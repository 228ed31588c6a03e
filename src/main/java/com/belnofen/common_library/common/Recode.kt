/*
 * Constant key string; its private setter makes it read-only outside.
 */
package com.belnofen.common_library.common

object Recode {
    var SPORT_CALORIE_GUIDE = "sport_calorie_guide"
        private set
}
