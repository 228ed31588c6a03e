/*
 * Contract for a response reporting success and a message text.
 */
package com.veldatia.one.utils.extensionfunc

interface IBHResponse {
    fun isSuccessful(): Boolean
    fun message(): String
}
