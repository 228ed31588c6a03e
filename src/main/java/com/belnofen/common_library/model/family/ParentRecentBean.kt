package com.belnofen.common_library.model.family

/**体重录入*/
data class ParentRecentBean(
    val record_on: String,
    val value: String
)
