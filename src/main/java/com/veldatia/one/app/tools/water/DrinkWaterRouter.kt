/*
 * Route path constants, each paired with a function that navigates to that page through a
 * RouterUtils postcard without passing any extras.
 */
package com.veldatia.one.app.tools.water

import com.veldatia.core.router.RouterUtils

const val ROUTER_DRINK_WATER = "/app/drink_water_main"

fun toDrinkWaterMainActivity() {
    RouterUtils.getPostcard(ROUTER_DRINK_WATER).navigation()
}

/**
 * 推荐饮水饮水量计算页
 */
const val ROUTER_RECOMMEND_AMOUNT_WATER = "/app/drink_water_amount"

fun toRecommendAmountWaterActivity() {
    RouterUtils.getPostcard(ROUTER_RECOMMEND_AMOUNT_WATER).navigation()
}

const val ROUTER_DRINK_WATER_REMINDER = "/app/drink_water_reminder"

fun toDrinkWaterReminderActivity() {
    RouterUtils.getPostcard(ROUTER_DRINK_WATER_REMINDER).navigation()
}
