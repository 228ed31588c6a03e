/*
 * Fetches the home diet scheme from ColumbusRepository as a BHNetwork request, passing each
 * emitted response to the callback and leaving errors to HttpErrorConsumer.
 */
package com.veldatia.one.app.home.requeest

import android.content.Context
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.app.home.model.HomeDietSchemeResponse
import com.veldatia.one.datalayer.ColumbusRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.net.IResponseCallback

class GetHomeDietSchemeRequest : BHNetwork<HomeDietSchemeResponse>() {
    override fun request(
        context: Context?,
        callback: IResponseCallback<HomeDietSchemeResponse>?
    ) {
        ColumbusRepository.getHomeDietScheme().subscribe({
            callback?.response(it)
        }, HttpErrorConsumer())?.let {
            // addTo hands the subscription to the activity given as context, which must be a
            // BaseActivity for the cast to succeed.
            it.addTo(context as BaseActivity)
        }
    }
}
