package com.veldatia.one.model

/**
 * errors defaults to null, so a missing list differs from an empty one.
 */
open class ApiErrorsResult(val errors: List<ApiErr>? = null)
