/*
 * Fetches the user's weight history through a UserRecordApiService built lazily for the "record"
 * key and created once on first use.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.UserRecordApiService
import com.belnofen.common_library.model.account.UserWeightHistory
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Single

object UserRecordRepository {
    private val apiService by lazy {
        BooheeApiServiceProviderV2.getApiService(
            "record",
            UserRecordApiService::class.java,
            true
        )
    }

    /**
     * The page number goes to the API unchecked, and the Single is composed with IOtoUITransformer
     * before it is returned.
     */
    fun getWeightHistory(page: Int): Single<UserWeightHistory> {
        return apiService.getWeightHistory(page).compose(IOtoUITransformer())
    }
}
