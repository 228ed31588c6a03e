package com.belnofen.common_library.model

/**
 * 分类体系数据
 *
 * @property total_eat 当前摄入总分数
 * @property total_reco 推荐摄入总分数
 * @property meat_egg_eat 当前摄入的肉蛋类
 * @property meat_egg_reco 推荐摄入的肉蛋类
 * @property milk_nut_eat 当前摄入的奶豆类
 * @property milk_nut_reco 推荐摄入的奶豆类
 * @property starch_eat 当前摄入的谷薯类
 * @property starch_reco 推荐摄入的谷薯类
 * @property veg_fruit_eat 当前摄入蔬果类
 * @property veg_fruit_reco 推荐摄入蔬果类
 */
data class ClassificationData(
    var meat_egg_eat: Int,
    var meat_egg_reco: Int,
    var milk_nut_eat: Int,
    var milk_nut_reco: Int,
    var starch_eat: Int,
    var starch_reco: Int,
    var total_eat: Int,
    var total_reco: Int,
    var veg_fruit_eat: Int,
    var veg_fruit_reco: Int
)
