/*
 * Request body that carries a token, a numeric reason and reason detail text.
 */
package com.veldatia.one.app.account.entity

data class UnregisterAccountBody(val token: String, val reason: Int, val reason_detail: String)
