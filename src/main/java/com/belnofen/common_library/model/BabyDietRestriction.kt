/*
 * Wraps one nullable BabyDietRestrictionData, so callers must null-check data before use.
 */
package com.belnofen.common_library.model

data class BabyDietRestriction(
    var data: BabyDietRestrictionData?
)
