/*
 * Wraps an optional AddCycleFriendNoticeData, so callers must handle a null data value.
 */
package com.belnofen.common_library.model.companionCircle

data class AddCycleFriendNoticeResp(
    val data: AddCycleFriendNoticeData?
)
