/*
 * Wrapper whose data field holds one non-null ChallengeSuccessData.
 */
package com.belnofen.common_library.model.tools

data class ChallengeSuccessRep(
        val data: ChallengeSuccessData
)
