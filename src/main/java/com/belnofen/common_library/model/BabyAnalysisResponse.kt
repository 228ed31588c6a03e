package com.belnofen.common_library.model

//宝宝营养分析
data class BabyAnalysisResponse(
    var data: BabyAnalysisData,
)
