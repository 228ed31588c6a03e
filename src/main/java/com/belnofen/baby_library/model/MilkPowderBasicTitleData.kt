package com.belnofen.baby_library.model

/**
 * @Description . 奶粉-基本信息-标题（奶粉分类，奶粉种类等）与详情数据
 * @File MilkPowderBasicTitleData
 */
data class MilkPowderBasicTitleData(var title: String?, var basicDetail: String?)
