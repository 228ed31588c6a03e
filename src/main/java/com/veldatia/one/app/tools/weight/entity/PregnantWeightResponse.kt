/*
 * Response wrapper whose data may be null, so callers must check it.
 */
package com.veldatia.one.app.tools.weight.entity

data class PregnantWeightResponse(
        val data: PregnantWeightData?
)
