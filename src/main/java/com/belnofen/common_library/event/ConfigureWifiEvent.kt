/*
 * Data class holding one success flag, which defaults to false when omitted.
 */
package com.belnofen.common_library.event

data class ConfigureWifiEvent(
    val isSuccess: Boolean = false,
)
