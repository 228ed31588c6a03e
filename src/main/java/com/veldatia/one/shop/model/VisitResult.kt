/*
 * Wraps a Data value with an Int code and message, with data-class value equality.
 */
package com.veldatia.one.shop.model

data class VisitResult(
    val code: Int,
    val data: Data,
    val message: String
)
