/*
 * An error handler that accepts any Throwable and ignores it.
 */
package com.veldatia.one.ui

internal object PhoneLoginActivityAuthenticatePhoneLambda : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {}
}
