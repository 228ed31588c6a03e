package com.belnofen.baby_library.model

/**
 * @Description . 奶粉-基本信息-奶粉分类及选购
 * @File MilkPowderBasicInfoData
 */
data class MilkPowderBasicInfoData(val infoList: List<String>?)
