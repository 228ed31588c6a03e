/*
 * Builds a postcard for the nutrient sheet path carrying age text and baby id, then navigates.
 */
package com.veldatia.one.app.tools.baby

import com.veldatia.core.router.RouterUtils

fun toNutrientSheetActivity(babyId: Int, ageText: String) {
    RouterUtils.getPostcard("/app/nutrient_sheet")
            .withString("age_text", ageText)
            .withInt("baby_id", babyId)
            .navigation()
}
