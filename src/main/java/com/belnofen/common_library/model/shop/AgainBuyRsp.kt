/*
 * Carries a single success flag and no other result data.
 */
package com.belnofen.common_library.model.shop

data class AgainBuyRsp(
    val success: Boolean
)
