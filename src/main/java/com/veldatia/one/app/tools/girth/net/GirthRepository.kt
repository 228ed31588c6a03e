package com.veldatia.one.app.tools.girth.net

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.tools.girth.bean.MeasureHomeBody
import com.veldatia.one.app.tools.girth.entity.GirthCurveResp
import com.veldatia.one.app.tools.girth.entity.MeasureHomeResp
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Completable
import io.reactivex.Observable

object GirthRepository {

    /**
     * Built on first use, so the service is created only when a girth request is first made.
     */
    private val recordService: GirthApi by lazy {
        BooheeApiServiceProviderV2.getApiService("record", GirthApi::class.java, true)
    }

    fun getMeasureHome(): Observable<MeasureHomeResp> {
        return recordService.getMeasureHome().compose(IOtoUITransformer())
    }

    fun setMeasureHome(body: MeasureHomeBody): Completable {
        // The explicit <Any> is needed because a Completable has no element type for inference.
        return recordService.setMeasureHome(body).compose(IOtoUITransformer<Any>())
    }

    fun getGirthCurveData(): Observable<GirthCurveResp> {
        return recordService.getGirthCurveData().compose(IOtoUITransformer())
    }
}
