/*
 * Opens the food detail page with a food code and two flags, and does nothing when the code is
 * null or empty.
 */
package com.belnofen.common_library.router

import android.text.TextUtils
import com.veldatia.core.router.RouterUtils

/**
 *  饮食模块页面导航
 */

//食物详情
const val ROUTER_FOOD_DETAIL = "/food/food_detail"
const val KEY_FOOD_CODE = "key_food_code"
const val KEY_FOOD_RECORD = "key_food_record"
const val KEY_HAVE_ADDED = "key_have_added"

//跳转食物详情
fun toFoodDetailActivity(foodCode: String? = null,
						 isRecord: Boolean = false,
						 haveAdded: Boolean = false) {
	// With the default foodCode = null, calling toFoodDetailActivity() returns here without
	// navigating.
	if (TextUtils.isEmpty(foodCode)) return
	RouterUtils.getPostcard(ROUTER_FOOD_DETAIL)
			.withString(KEY_FOOD_CODE, foodCode)
			.withBoolean(KEY_FOOD_RECORD, isRecord)
			.withBoolean(KEY_HAVE_ADDED, haveAdded)
			.navigation()
}
