/*
 * Holds a status flag, an integer code, an optional message and an optional list of evaluation
 * entries; every field has a default, so it can be built with no arguments.
 */
package com.belnofen.common_library.model.antiAge

import com.belnofen.common_library.model.EvaluationData

data class AntiAgeEvaluationRsp(
    var status: Boolean = false,
    var code: Int = 0,
    var message: String? = null,
    var data: List<EvaluationData>? = null
)
