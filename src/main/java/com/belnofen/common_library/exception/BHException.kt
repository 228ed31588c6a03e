/*
 * Wraps an error text in msg; the superclass gets no message.
 */
package com.belnofen.common_library.exception

data class BHException(val msg: String) : Exception()
