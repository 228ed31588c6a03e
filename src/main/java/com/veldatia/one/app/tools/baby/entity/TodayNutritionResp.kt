/*
 * Bundles three lists that are each nullable on their own, so any one may be missing while the
 * others are present.
 */
package com.veldatia.one.app.tools.baby.entity

data class TodayNutritionResp(
        val vitamin_list: List<VitaminList>?,
        val habits: List<HabitsData>?,
        val baby_nutritions: List<BabyNutritions>?
)
