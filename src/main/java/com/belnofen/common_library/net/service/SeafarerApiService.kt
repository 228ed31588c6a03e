/*
 * Declares the survey endpoints as suspend Retrofit calls that all send the same static coroutine
 * header. Fetching a question and submitting an answer both decode into PregnancyQuestionRsp, so
 * one handler can take either result.
 */
package com.belnofen.common_library.net.service

import com.belnofen.common_library.model.pregnancy.PregnancyGetCategories
import com.belnofen.common_library.model.pregnancy.PregnancyQuestionRsp
import com.belnofen.common_library.model.pregnancy.PregnancySetCategoryRsp

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Each entry of the map given to getSurveysGetQuestion becomes a query parameter, with its value
 * turned into text. The set-category and answer calls send a RequestBody built by the caller, who
 * chooses its content type and encoding.
 */
interface SeafarerApiService {

    /**
     * 获取问卷首页列表
     */
    @GET("/api/v1/surveys/categories")
    @Headers("coroutine: gene")
    suspend fun getSurveysCategories(@Query("project_code") code: String): PregnancyGetCategories

    /**
     * 获取当前题目
     */
    @GET("/api/v1/surveys/get_question")
    @Headers("coroutine: gene")
    suspend fun getSurveysGetQuestion(@QueryMap map: HashMap<String, Any>): PregnancyQuestionRsp

    /**
     * 设置问卷分类
     */
    @PUT("/api/v1/surveys/set_category")
    @Headers("coroutine: gene")
    suspend fun setSurveysCategory(@Body body: RequestBody): PregnancySetCategoryRsp

    /**
     * 答题
     */
    @POST("/api/v1/surveys/answer")
    @Headers("coroutine: gene")
    suspend fun surveysAnswer(@Body body: RequestBody): PregnancyQuestionRsp

}
