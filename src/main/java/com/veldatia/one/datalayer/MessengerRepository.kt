/*
 * Holds a MessengerApi service that is created lazily through BooheeApiServiceProvider on first
 * access.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.api.MessengerApi
import com.veldatia.one.datalayer.remotesource.BooheeApiServiceProvider

object MessengerRepository {

    private val apiService: MessengerApi by lazy {
        BooheeApiServiceProvider.getApiService(MessengerApi::class.java)
    }

}
