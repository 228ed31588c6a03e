package com.veldatia.core.http

/**
 * isOverdue is true while an expired login should still send the user to the login screen;
 * ErrorHandler clears it when it does so, so that only the first failing request redirects.
 */
object TokenCheckUtil {

    @JvmField
    var isOverdue: Boolean = true
}
