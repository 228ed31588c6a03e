/*
 * Mutable holder with every field defaulting to zero or null: activity progress, budgeted
 * calories, intake and burn as text, canCalory, pie-chart JSON and a normal-range proportion.
 */
package com.veldatia.one.model.home

import com.veldatia.one.model.NutritionProportion
import org.json.JSONObject

data class GuideHotData(
        // 体动量
        var progress: Float = 0f,

        //预计消耗卡路里
        var budgetCalory: Float = 0f,

        // 饮食总摄入热量
        var dietCalory: String? = null,
        // 运动总共消耗热量
        var sportCalory: String? = null,
        var canCalory: Int = 0,

        //构造饼状数据 json
        var json: JSONObject? = null,

        //正常值范围,
        var nutritionProportion: NutritionProportion? = null
)
