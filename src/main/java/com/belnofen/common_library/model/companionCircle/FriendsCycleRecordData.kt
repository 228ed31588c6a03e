/*
 * Pairs a nullable nickname with a non-null list of FriendsCycleRecordList entries.
 */
package com.belnofen.common_library.model.companionCircle

data class FriendsCycleRecordData(
    val nickname: String?,
    val list: List<FriendsCycleRecordList>
)
