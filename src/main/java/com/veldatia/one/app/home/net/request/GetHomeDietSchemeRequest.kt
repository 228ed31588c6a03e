/*
 * Fetches the home diet scheme and hands the response to the callback. Errors go only to
 * HttpErrorConsumer, so the callback is not called on failure.
 */
package com.veldatia.one.app.home.net.request

import android.content.Context
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.app.home.entity.HomeDietSchemeResponse
import com.veldatia.one.datalayer.ColumbusRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.net.IResponseCallback

class GetHomeDietSchemeRequest : BHNetwork<HomeDietSchemeResponse>() {
    override fun request(context: Context?, callback: IResponseCallback<HomeDietSchemeResponse>?) {
        // The subscription is tied to the activity through addTo. A null context or a
        // non-BaseActivity context makes the cast throw.
        ColumbusRepository.getHomeDietScheme().subscribe({
            callback?.response(it)
        }, HttpErrorConsumer()).addTo(context as BaseActivity)
    }
}
