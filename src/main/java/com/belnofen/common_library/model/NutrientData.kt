package com.belnofen.common_library.model

/**
 * All eight values are required Floats and stay mutable after construction.
 */
data class NutrientData(
    //获取推荐所需热量
    var budget_calory: Float,
    //已经摄入的热量
    var eated_calory: Float,
    //已经摄入的碳水
    var eated_carbohydrate: Float,
    //已经摄入的脂肪
    var eated_fat: Float,
    //已经摄入的蛋白质
    var eated_protein: Float,
    //推荐的碳水摄入量
    var reco_carbohydrate: Float,
    //推荐的脂肪摄入量
    var reco_fat: Float,
    //推荐的蛋白质摄入量
    var reco_protein: Float
)
