/*
 * Describes one course step: model name and alias, Float timings, repeat count.
 */
package com.belnofen.common_library.model.pregnancy

data class KegelCourseDetailBean(
    val model_alias: String,
    val model_name: String,
    val next_relax_time: Float,
    val release: Float,
    val repeat: Int,
    val squeeze: Float
)
