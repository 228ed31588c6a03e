/*
 * Request body pairing a code and source type with optional sync flags.
 */
package com.belnofen.common_library.model

import androidx.annotation.Keep

@Keep
data class HealthKitAuthorizationInitBody(var code:String, var source_type:String, var location:LocationData?)
