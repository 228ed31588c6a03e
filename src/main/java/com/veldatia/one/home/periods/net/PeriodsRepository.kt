/*
 * Singleton entry point for period data that forwards each call to PeriodsApiService.
 */
package com.veldatia.one.home.periods.net

import android.arch.lifecycle.LiveData
import com.veldatia.period.model.body.Profile

object PeriodsRepository {
    /**
     * Built on first use, not when the object is initialized.
     */
    private val apiService by lazy {
        ApiServiceProvider.getApiService(PeriodsApiService::class.java)
    }

    fun getProfile(): LiveData<ApiResponse<Profile>> {
        return apiService.getProfile()
    }
}
