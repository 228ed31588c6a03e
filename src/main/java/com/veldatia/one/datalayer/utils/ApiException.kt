/*
 * Exception with an optional message and numeric code; handleError reads only the message.
 */
package com.veldatia.one.datalayer.utils

class ApiException(message: String = "", val code: Int = 0) : Exception(message)
