/*
 * Response model holding one sync-enable flag, false by default.
 */
package com.veldatia.one.food.diet_record.model

data class UpdateSyncResp(
    var enable_sync: Boolean = false
)
