/*
 * Holds a person's weight profile fields and latest ParentWeightRecord, and derives an age from
 * the birthday text.
 */
package com.belnofen.common_library.model.family

import android.text.TextUtils
import com.veldatia.core.util.DateHelper

data class WeightData(
    val avatar_url: String,
    val begin_weight: String,
    val birthday: String,
    val height: String,
    val id: Int,
    val name: String,
    val role_type: Int,
    val sex: String,
    val token: String,
    val user_key: String,
    val weight: String,
    val latest_weight_at: String,
    val weight_record: ParentWeightRecord
) {
    fun getAge(): Int {
        // Exceptions from parsing or the age calculation are logged, not rethrown, so a malformed
        // birthday yields the fallback below.
        try {
            if (!TextUtils.isEmpty(birthday)) {
                return DateHelper.getAge(DateHelper.parseString(birthday))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Default age when the birthday is missing or cannot be parsed
        return 25
    }
}
