/*
 * A singleton gateway to the "seafarer" API service for pregnancy survey categories, questions and
 * answers. Each suspend function forwards to one SeafarerApiService method, and most of them
 * assert the result is non-null with !!.
 */
package com.belnofen.common_library.net.repository

import com.belnofen.common_library.model.pregnancy.PregnancyGetCategories
import com.belnofen.common_library.model.pregnancy.PregnancyQuestionRsp
import com.belnofen.common_library.model.pregnancy.PregnancySetCategoryRsp
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.service.SeafarerApiService
import okhttp3.RequestBody

object SeafarerRepository {

    /**
     * Created lazily on first use from the "seafarer" service name.
     */
    private val apiService: SeafarerApiService by lazy {
        BooheeApiServiceProviderV2.getApiService("seafarer", SeafarerApiService::class.java, true)
    }

    suspend fun getSurveysCategories(code: String): PregnancyGetCategories {
        return apiService.getSurveysCategories(code)!!
    }

    suspend fun getSurveysGetQuestion(map: HashMap<String, Any>): PregnancyQuestionRsp {
        return apiService.getSurveysGetQuestion(map)!!
    }

    suspend fun surveysAnswer(body: RequestBody): PregnancyQuestionRsp {
        return apiService.surveysAnswer(body)!!
    }

    suspend fun setSurveysCategory(body: RequestBody): PregnancySetCategoryRsp {
        // Returns the service result as is, with no !! check, unlike the other three calls.
        return apiService.setSurveysCategory(body)
    }

}
