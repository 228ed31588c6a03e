/*
 * Event carrying an optional, mutable start time that is null unless one is given.
 */
package com.belnofen.baby_library.entity

data class BabyRecordRefreshEvent(
    var start_time: String? = null
)
