/*
 * Singleton that wraps GirthApi. Each call is passed through IOtoUITransformer before callers
 * subscribe, so callers receive a stream that is ready to subscribe to. It adds no caching or
 * mapping of its own.
 */
package com.veldatia.tools_library.girth_record.api

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.tools_library.girth_record.entity.GirthCurveResp
import com.veldatia.tools_library.girth_record.entity.MeasureHomeBody
import com.veldatia.tools_library.girth_record.entity.MeasureHomeResp
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Completable
import io.reactivex.Observable

object GirthRepository {

    /**
     * The service is created lazily, on the first request, with the arguments shown, and is then
     * reused for every call.
     */
    private val recordService by lazy { BooheeApiServiceProviderV2.getApiService("record", GirthApi::class.java, true) }

    /**
     * 获取主页显示部位
     */
    fun getMeasureHome(): Observable<MeasureHomeResp> {
        return recordService.getMeasureHome()
                .compose(IOtoUITransformer())
    }

    /**
     * 设置主页显示部位
     */
    fun setMeasureHome(body: MeasureHomeBody): Completable {
        // The type argument is written out because a Completable has no element type from which it
        // could be inferred.
        return recordService.setMeasureHome(body)
                .compose(IOtoUITransformer<Any>())
    }

    /**
     * 获取部位曲线数据
     */
    fun getGirthCurveData(): Observable<GirthCurveResp> {
        return recordService.getGirthCurveData()
                .compose(IOtoUITransformer())
    }

}
