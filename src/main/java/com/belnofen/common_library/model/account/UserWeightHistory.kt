/*
 * Holds one page of weight records with page counters and a BMI state string.
 */
package com.belnofen.common_library.model.account

data class UserWeightHistory (
    val records: MutableList<UserWeightRecord>,
    val bmi_state: String,
    val page : Int,
    val total_pages: Int
)
