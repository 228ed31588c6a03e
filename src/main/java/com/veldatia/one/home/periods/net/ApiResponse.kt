/*
 * Generic holder pairing an optional payload with an error code and message.
 */
package com.veldatia.one.home.periods.net

class ApiResponse<T>(var data: T?,
                     var errorCode: Int,
                     var errorMsg: String)
