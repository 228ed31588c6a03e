/*
 * Opens food screens. The recommend-list route passes its target through unchecked, while the
 * detail route first rejects a null or empty food code with an error toast.
 */
package com.veldatia.one.app.tools.food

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
    com.belnofen.common_library.router.toFoodDetailActivity(
        foodCode,
        isRecord
    )
}
