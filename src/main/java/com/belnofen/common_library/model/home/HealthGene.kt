/*
 * Wraps one GeneData as an IBHResponse whose success is the status flag and whose message is fixed
 * as Error; geneState maps the numeric state to a companion label.
 */
package com.belnofen.common_library.model.home

import com.belnofen.common_library.coroutine.IBHResponse

data class HealthGene(
    val data: GeneData,
    val status: Boolean
) : IBHResponse {
    override fun isSuccessful(): Boolean {
        return status
    }

    fun geneState(): String {
        // Example: state 3 gives mail_ing; any code outside -1 through 8 falls to the empty
        // string.
        return when (data.state) {
            -1, 0 -> UN_BIND
            1 -> BIND
            2, 3, 4, 5 -> MAIL_ING
            6 -> TEST_RESULT
            7 -> ERROR
            8 -> ALL_TESTING
            else -> ""
        }
    }

    override fun message(): String {
        return "Error"
    }

    companion object {
        const val UN_BIND: String = "un_bind"
        const val BIND: String = "bind"
        const val MAIL_ING: String = "mail_ing"
        const val TEST_RESULT: String = "test_result"
        const val ERROR: String = "ERROR"
        const val ALL_TESTING: String = "all_testing"
    }
}
