/*
 * Fetches configuration, diet-scheme, nutrition-analysis and service data as typed RxJava
 * Observables, and sends one PUT that reports only completion. Each method builds its own request,
 * and nothing is shared except the path constant in the companion object.
 */
package com.veldatia.one.datalayer.api

import com.veldatia.one.app.home.entity.HomeDietSchemeResponse
import com.belnofen.common_library.model.account.ActivateService
import com.belnofen.common_library.model.other.ConfigurationsResp
import com.belnofen.common_library.model.other.DietServiceInfo
import com.belnofen.common_library.model.other.FastingDayInfo
import com.belnofen.common_library.model.tools.WeeklyRecipes
import com.veldatia.one.model.HomeMineListRsp
import com.veldatia.one.model.SmartNutritionAnalysis

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface ColumbusService {

    @GET("/api/v1/path_lists")
    fun getPathLists(): Observable<HomeMineListRsp>

    @GET("/api/v1/configurations")
    fun getConfigurations(@Query("key") key: String): Observable<ConfigurationsResp>


    @GET("/api/v1/wisdom/contracts/status")
    fun getSmartAnalysisInfo(): Observable<SmartNutritionAnalysis>

    /**
     * date is passed through as given, so the caller decides its format.
     */
    @GET("/api/v3/wisdom/diet_schemes/is_fasting")
    fun getFastingDay(@Query("date") date: String): Observable<FastingDayInfo>

    @GET("/api/v3/wisdom/diet_schemes/service_info")
    fun getServiceInfo(): Observable<DietServiceInfo>

    @GET("/api/v3/wisdom/diet_schemes/weekly_recipes")
    fun listWeeklyRecipes(): Observable<WeeklyRecipes>

    /**
     * The ActivateService body is serialized by the Retrofit converter; Completable signals only
     * success or failure, with no value.
     */
    @PUT("/api/v1/pmr/contracts/activate")
    fun activateService(@Body activateService: ActivateService): Completable

    @GET(HOME_DIET_SCHEME)
    fun getHomeDietScheme(): Observable<HomeDietSchemeResponse>

    companion object {
        // Has to be const because annotation arguments must be compile-time constants; the @GET on
        // getHomeDietScheme reads it.
        const val HOME_DIET_SCHEME = "/api/v3/diet_scheme/home_diet_scheme"
    }
}
