/*
 * Holds a bound account's details; email, nick name, gender, birthday and height are typed Any, so
 * callers must check their runtime type.
 */
package com.belnofen.common_library.model.other

data class BindAccountInfo(
    val user_key: String,
    val user_name: String,
    val email: Any,
    val cellphone: String,
    val cellphone_state: Boolean,
    val user_type: Int,
    val nick_name: Any,
    val gender: Any,
    val birthday: Any,
    val height: Any,
    val avatar_url: String,
    val at_coin_balance: Int,
    val created_at: String?
)
