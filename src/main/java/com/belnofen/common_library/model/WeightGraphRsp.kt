/*
 * Pairs a non-null result with a Boolean status, and both are read-only.
 */
package com.belnofen.common_library.model

data class WeightGraphRsp(val result: Result, val status: Boolean)
