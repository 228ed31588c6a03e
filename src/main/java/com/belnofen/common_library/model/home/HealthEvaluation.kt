/*
 * Wraps a list of Evaluation items as an IBHResponse whose success is the status flag and whose
 * message is always empty.
 */
package com.belnofen.common_library.model.home

import com.belnofen.common_library.coroutine.IBHResponse

data class HealthEvaluation(
    val evaluations: List<Evaluation>,
    val status: Boolean
) : IBHResponse {
    override fun isSuccessful(): Boolean {
        return status
    }

    override fun message(): String {
        return ""
    }
}
