/*
 * Open base for responses carrying an optional list of ApiErr entries, null by default.
 */
package com.belnofen.common_library.net

open class ApiErrorsResult(val errors: List<ApiErr>? = null)
