/*
 * Wraps a nullable ReportData as an IBHResponse whose success is the status flag, with an
 * always-empty message.
 */
package com.belnofen.common_library.model.gene

import com.belnofen.common_library.coroutine.IBHResponse

data class GeneShareReport(
    val data: ReportData?,
    val status: Boolean
) : IBHResponse {
    override fun isSuccessful(): Boolean {
        return status
    }

    override fun message(): String {
        return ""
    }
}
