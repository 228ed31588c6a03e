/*
 * Holds authorization details: four nullable text values plus five flags choosing which data kinds
 * are synced.
 */
package com.belnofen.common_library.model

import androidx.annotation.Keep

@Keep
data class HealthKitAuthorizationData(val opinion:String?
, val authorize_link:String?
, val redirect_uri:String?
, val current_source_type:String?
, val sync_walk:Boolean
, val sync_other_sport:Boolean
, val sync_weight:Boolean
, val sync_body_fat:Boolean
, val sync_sleep:Boolean)
