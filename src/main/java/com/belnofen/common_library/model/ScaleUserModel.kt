/*
 * Holds one scale user's profile with every field as a string, plus a sex check.
 */
package com.belnofen.common_library.model

data class ScaleUserModel(
    val role_id: String,
    val role_user_key: String,
    val role_token: String,
    val height: String,
    val lastWidget: String,
    val age: String,
    val sex_type: String,
    val birthday: String
) {
    /**
     * Any value except exactly "female" counts as male, including an empty string or "Female".
     */
    fun isMale(): Boolean {
        return sex_type != "female"
    }
}
