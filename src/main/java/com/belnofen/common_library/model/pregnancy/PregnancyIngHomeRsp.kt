package com.belnofen.common_library.model.pregnancy

//当前进行中
data class PregnancyIngHomeRsp(
    val brief:PregnancyIngBriefBean,
    val tip:String //底部文案
)
