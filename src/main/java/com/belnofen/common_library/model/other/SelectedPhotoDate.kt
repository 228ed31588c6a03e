package com.belnofen.common_library.model.other

/**
 * 选择的照片及其日期
 */
data class SelectedPhotoDate (
    val weight: Float,
    val date: String,
    val path: String
)
