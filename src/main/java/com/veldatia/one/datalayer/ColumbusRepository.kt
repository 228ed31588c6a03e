/*
 * Exposes the remote calls of the service obtained under the "columbus" key as Rx streams from one
 * process-wide object. Each method passes its arguments unchanged to the matching service call and
 * composes the result with IOtoUITransformer; the lazily built service is the only shared state,
 * and no call order is required.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.home.entity.HomeDietSchemeResponse
import com.veldatia.one.datalayer.api.ColumbusService
import com.belnofen.common_library.model.account.ActivateService
import com.belnofen.common_library.model.other.ConfigurationsResp
import com.belnofen.common_library.model.other.DietServiceInfo
import com.belnofen.common_library.model.other.FastingDayInfo
import com.belnofen.common_library.model.tools.WeeklyRecipes
import com.veldatia.one.model.HomeMineListRsp
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Completable
import io.reactivex.Observable

object ColumbusRepository {

    /**
     * Built on the first call of any method and reused after that; Kotlin's default lazy is
     * synchronized, so racing first calls still produce one service.
     */
    private val remoteSource by lazy {
        BooheeApiServiceProviderV2.getApiService(
            "columbus",
            ColumbusService::class.java,
            true
        )
    }

    /**
     * Completable has no element type for compose to infer, so the transformer's type argument is
     * given explicitly as Unit.
     */
    fun activateService(activateService: ActivateService): Completable {
        return remoteSource.activateService(activateService)
            .compose(IOtoUITransformer<Unit>())
    }

    fun getSmartAnalysisInfo(): Observable<SmartNutritionAnalysis> {
        return remoteSource.getSmartAnalysisInfo().compose(IOtoUITransformer())
    }

    /**
     * The date string is passed on unchecked.
     */
    fun getFastingDay(date: String): Observable<FastingDayInfo> =
        remoteSource.getFastingDay(date).compose(IOtoUITransformer())

    fun getServiceInfo(): Observable<DietServiceInfo> =
        remoteSource.getServiceInfo().compose(IOtoUITransformer())

    fun listWeeklyRecipes(): Observable<WeeklyRecipes> =
        remoteSource.listWeeklyRecipes().compose(IOtoUITransformer())

    fun getHomeDietScheme(): Observable<HomeDietSchemeResponse> {
        return remoteSource.getHomeDietScheme().compose(IOtoUITransformer())
    }

    fun getPathLists(): Observable<HomeMineListRsp> =
        remoteSource.getPathLists().compose(IOtoUITransformer())

    fun getConfigurations(key: String): Observable<ConfigurationsResp> =
        remoteSource.getConfigurations(key).compose(IOtoUITransformer())

}
