/*
 * Holds the route paths for the water screens and helpers that open them through RouterUtils. The
 * main screen opens only when both permission checks return true. The amount and reminder screens
 * navigate with no checks.
 */
package com.veldatia.tools_library.water_record

import android.text.TextUtils

import com.veldatia.core.router.RouterUtils
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.account.clickPermissionValidationV1

const val ROUTER_DRINK_WATER = "/tools_library/drink_water_main"
const val ROUTER_RECOMMEND_AMOUNT_WATER = "/tools_library/drink_water_amount"
const val ROUTER_DRINK_WATER_REMINDER = "/tools_library/drink_water_reminder"

fun toDrinkWaterMainActivity() {
    // With &&, clickPermissionValidationV1 is not run when clickPermissionValidation returns
    // false.
    if (clickPermissionValidation() && clickPermissionValidationV1()) {
        RouterUtils.getPostcard(ROUTER_DRINK_WATER)
                .navigation()
    }
}

fun toDrinkWaterMainActivity(type: String?) {
    // A null or empty type falls back to the no-argument version, so no "type" extra is attached.
    if (TextUtils.isEmpty(type)) {
        toDrinkWaterMainActivity()
    } else if (clickPermissionValidation() && clickPermissionValidationV1()) {
        RouterUtils.getPostcard(ROUTER_DRINK_WATER)
                .withString("type", type)
                .navigation()
    }
}

fun toRecommendAmountWaterActivity() {
    RouterUtils.getPostcard(ROUTER_RECOMMEND_AMOUNT_WATER)
            .navigation()
}

fun toDrinkWaterReminderActivity() {
    RouterUtils.getPostcard(ROUTER_DRINK_WATER_REMINDER)
            .navigation()
}
