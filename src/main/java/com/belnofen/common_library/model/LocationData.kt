/*
 * Five mutable sync flags, each false by default; HealthKitAuthorizationInitBody carries them as
 * location.
 */
package com.belnofen.common_library.model

data class LocationData(
    var sync_walk:Boolean = false,
    var sync_other_sport:Boolean = false,
    var sync_weight:Boolean = false,
    var sync_body_fat:Boolean = false,
    var sync_sleep:Boolean = false
)
