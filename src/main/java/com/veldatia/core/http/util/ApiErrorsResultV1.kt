package com.veldatia.core.http.util

/**
 * The v1 error body: {"errors": [{"code": 1, "message": "..."}]}.
 */
class ApiErrorsResultV1(val errors: List<ApiErrorV1>? = null) {

    class ApiErrorV1(val code: Int?, val message: String?)
}
