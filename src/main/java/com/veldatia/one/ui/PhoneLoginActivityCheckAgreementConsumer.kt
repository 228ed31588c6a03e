/*
 * Passes a non-null UserAgreements' agreed flag to the block as its receiver. Null results are
 * dropped.
 */
package com.veldatia.one.ui

import com.belnofen.common_library.model.account.UserAgreements
import io.reactivex.functions.Consumer

internal class PhoneLoginActivityCheckAgreementConsumer<T>(private val block: Boolean.() -> Unit) : Consumer<UserAgreements> {
    override fun accept(it: UserAgreements?) {
        if (it != null) {
            block(it.agreed)
        }
    }
}
