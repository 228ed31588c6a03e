/*
 * Wraps a nullable WaterProviderData, so callers must check for null first.
 */
package com.veldatia.tools_library.water_record.entity

data class WaterProviderResp(
        val data: WaterProviderData?
)
