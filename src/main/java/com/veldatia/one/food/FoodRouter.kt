/*
 * Food navigation helpers: the list route forwards without checks, while the detail route shows a
 * toast and stops on a null or empty code before calling the shared router.
 */
package com.veldatia.one.food

import android.content.Context
import android.text.TextUtils

import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.app.tools.food.ui.activity.FoodRecommendListActivity

fun toFoodRecommendListActivity(context: Context?, target: String?) {
    FoodRecommendListActivity.start(context, target)
}

fun toFoodDetailActivity(context: Context?, foodCode: String?, isRecord: Boolean) {
    if (TextUtils.isEmpty(foodCode)) {
        BHToastUtil.show(context?.getString(R.string.error_parameter))
        return
    }
    com.belnofen.common_library.router.toFoodDetailActivity(foodCode, isRecord)
}
