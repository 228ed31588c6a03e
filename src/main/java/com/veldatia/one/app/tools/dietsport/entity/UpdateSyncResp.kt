/*
 * Response with a single sync flag that defaults to false.
 */
package com.veldatia.one.app.tools.dietsport.entity

data class UpdateSyncResp(
        var enable_sync: Boolean = false
)
