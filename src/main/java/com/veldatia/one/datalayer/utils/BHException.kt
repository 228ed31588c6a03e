/*
 * Exception that keeps its text in msg; the Exception base gets no message.
 */
package com.veldatia.one.datalayer.utils

data class BHException(val msg: String) : Exception()
