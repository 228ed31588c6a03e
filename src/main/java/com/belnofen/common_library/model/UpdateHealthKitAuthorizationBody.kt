/*
 * Bundles five mutable Boolean sync flags into one data-class value.
 */
package com.belnofen.common_library.model

data class UpdateHealthKitAuthorizationBody(
    var sync_walk: Boolean,
    var sync_other_sport: Boolean,
    var sync_weight: Boolean,
    var sync_body_fat: Boolean,
    var sync_sleep: Boolean
)
