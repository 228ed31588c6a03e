/*
 * Exposes the WeightApi calls through a singleton. It builds the service lazily on first use
 * through BooheeApiServiceProviderV2 under the "healthy" key. Each method forwards to the matching
 * WeightApi method and applies IOtoUITransformer to the returned stream.
 */
package com.veldatia.one.app.tools.weight.net

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.tools.weight.bean.BeforePregnantWeightBody
import com.veldatia.one.app.tools.weight.entity.PregnantWeightResponse
import com.veldatia.one.app.tools.weight.entity.TopicCodeResp
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Completable
import io.reactivex.Observable

object WeightRepository {
    /**
     * Built once on first access and then shared by all three methods.
     */
    private val healthyService by lazy {
        BooheeApiServiceProviderV2.getApiService(
                "healthy",
                WeightApi::class.java,
                true
        )
    }

    fun getPregnantWeightDetail(): Observable<PregnantWeightResponse> {
        return healthyService.getPregnantWeightDetail()
                .compose(IOtoUITransformer())
    }

    /**
     * Wraps the raw string in BeforePregnantWeightBody and passes it on unchanged.
     */
    fun updateBeforePregnantWeight(before_pregnant_weight: String): Completable {
        return healthyService.updateBeforePregnantWeight(
                before_pregnant_weight = BeforePregnantWeightBody(
                        before_pregnant_weight = before_pregnant_weight
                )
        ).compose(IOtoUITransformer<Unit>())
    }

    /**
     * The flag and the scene are forwarded as query parameters.
     */
    fun getTopicCode(
            is_band_fat_scale: Boolean,
            scene: String,
    ): Observable<TopicCodeResp> {
        return healthyService.getTopicCode(
                is_band_fat_scale = is_band_fat_scale,
                scene = scene
        ).compose(IOtoUITransformer())
    }
}
