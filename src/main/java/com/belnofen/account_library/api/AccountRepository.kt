/*
 * Sends profile edits: the public method builds a one-entry query map from a field code and value,
 * and the private one applies the IO-to-UI transformer before subscribeV2 reports to the callback.
 */
package com.belnofen.account_library.api

import android.content.Context
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.subscribeV2
import io.reactivex.Observable

object AccountRepository {

    private val apiService: AccountApi by lazy {
        BooheeApiServiceProviderV2.getApiServiceV2("record", AccountApi::class.java, true)
    }

    private fun updateUsersChangeProfile(data: HashMap<String, String>): Observable<String> {
        return apiService.updateUsersChangeProfile(data)
            .compose<String>(IOtoUITransformer())
    }

    fun updateUsersChangeProfile(
        context: Context, code: String?, content: String?, callback: OkHttpCallback
    ) {
        // A null content sends nothing and the callback is never called; a null code still sends a
        // request, but with an empty map.
        content ?: return
        val data = HashMap<String, String>()
        code?.let {
            data[it] = content
        }
        subscribeV2(updateUsersChangeProfile(data), context, callback)
    }


}
