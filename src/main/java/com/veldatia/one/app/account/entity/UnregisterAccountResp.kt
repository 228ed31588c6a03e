/*
 * Response that holds a success flag and a message string.
 */
package com.veldatia.one.app.account.entity

data class UnregisterAccountResp(val success: Boolean, val msg: String)
