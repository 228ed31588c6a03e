package com.belnofen.common_library.model.companionCircle

/**
 * Only member_id is required; the reason flags default to false and reason to empty.
 */
data class RemoveCycleMemberBody(
    var member_id: Long, // 被移除成员的 id
    var reason_a: Boolean = false, // 勾选理由 A 时为 true
    var reason_b: Boolean = false, // 勾选理由 B 时为 true
    var reason_c: Boolean = false, // 勾选理由 C 时为 true
    var reason_d: Boolean = false, // 勾选理由 D 时为 true
    var block_account: Boolean = false, // 勾选“拉黑用户”时为 true
    var reason: String? = "", // 备注理由，选填
)
