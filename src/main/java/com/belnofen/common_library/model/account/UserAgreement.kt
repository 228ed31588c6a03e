/*
 * Holds two agreement flags and a privacy-agreement URL as one immutable value.
 */
package com.belnofen.common_library.model.account

data class UserAgreement(
    val agreement_state: Boolean,
    val update_agreement_state: Boolean,
    val privacy_agreement_url: String
)
