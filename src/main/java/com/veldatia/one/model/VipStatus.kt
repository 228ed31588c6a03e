/*
 * Holds one membership status record with value-based equality from the data class.
 */
package com.veldatia.one.model

/**
 * Mutating vip_member or remain_days changes equals and hashCode results.
 */
data class VipStatus(var vip_member: Boolean, val expired_at: String, var remain_days: Int)
