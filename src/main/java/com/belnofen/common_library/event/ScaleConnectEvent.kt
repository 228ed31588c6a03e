/*
 * Data class with a required success flag; unlike ConfigureWifiEvent, there is no default.
 */
package com.belnofen.common_library.event

data class ScaleConnectEvent(
    val isSuccess: Boolean,
)
