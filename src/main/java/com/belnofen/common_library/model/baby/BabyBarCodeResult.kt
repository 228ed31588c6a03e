/*
 * Payload of BabyBarCode: a bar code string and a has_codes flag.
 */
package com.belnofen.common_library.model.baby

data class BabyBarCodeResult(
    val bar_code: String,
    val has_codes: Boolean
)
