/*
 * Holds a wallet lookup result: a success flag, plus an optional amount and url.
 */
package com.belnofen.common_library.model.shop

import androidx.annotation.Keep

@Keep
data class WalletInfo(
    val success: Boolean,
    val amount: String?,
    val url: String?
)
