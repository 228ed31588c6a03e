/*
 * Holds a single non-null message string; data-class equality compares that text.
 */
package com.belnofen.common_library.model

data class MsgResp(val message: String)
