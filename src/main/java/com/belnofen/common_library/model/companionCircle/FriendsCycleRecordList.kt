/*
 * One element of FriendsCycleRecordData.list, with nullable content and record_time strings.
 */
package com.belnofen.common_library.model.companionCircle

data class FriendsCycleRecordList(
    val content: String?,
    val record_time: String?
)
