/*
 * Carries one mutable data_type string as its only property.
 */
package com.belnofen.common_library.model

data class SyncHealthKitBody(var data_type: String)
