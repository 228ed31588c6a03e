/*
 * Immutable value holding a single agreed flag, which alone decides equality.
 */
package com.belnofen.common_library.model.account

data class UserAgreements(
    val agreed: Boolean
)
