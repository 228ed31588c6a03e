/*
 * Open base result holding an optional list of ApiErr, which defaults to null.
 */
package com.veldatia.one.model

import com.belnofen.common_library.net.ApiErr

open class ApiErrorsResult(val errors: List<ApiErr>? = null)
