/*
 * Exposes the refund and after-sales calls as Observables of ResponseContainer payloads. Each
 * method hands its arguments unchanged to one shared RefundApiService, obtained for the "onepiece"
 * key, and passes the result through io2main before returning it. None of the calls depends on
 * another, so they can run in any order, and no input is checked here.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.app.account.order.model.RefundConfig
import com.veldatia.one.app.account.order.model.RefundDetail
import com.veldatia.one.app.account.order.model.RefundResultRsp
import com.veldatia.one.datalayer.api.RefundApiService
import com.belnofen.common_library.extensionfunc.io2main
import com.belnofen.common_library.model.ResponseContainer
import com.belnofen.common_library.model.shop.refund.RefundProgressDetail
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * 退款/售后相关接口调用数据仓库层
 */
object RefundRepository {
    /**
     * The lazy delegate builds the service on first access, and Kotlin's default synchronized mode
     * builds it only once even when several threads call at the same time; if getApiService
     * throws, the next access tries again.
     */
    private val apiService by lazy {
        BooheeApiServiceProviderV2.getApiService(
            "onepiece",
            RefundApiService::class.java,
            true
        )
    }

    fun getRefundProgressDetail(
        id: Long
    ): Observable<ResponseContainer<RefundProgressDetail>> =
        apiService.getRefundProgressDetail(id).io2main()

    fun setRefundLogisticsInfo(
        refundId: Long,
        body: Map<String, String>
    ): Observable<ResponseContainer<Any>> =
        apiService.setRefundLogisticsInfo(refundId, body).io2main()

    fun getRefundTypeInfo(
        orderId: Long
    ): Observable<ResponseContainer<RefundConfig>> =
        apiService.getRefundTypeInfo(orderId).io2main()

    /**
     * The order id is a String here and in createRefundOrder, but a Long in getRefundTypeInfo, so
     * callers must convert the same order id to match each method.
     */
    fun refundDetail(
        order_id: String,
        requestBody: RequestBody
    ): Observable<ResponseContainer<RefundDetail>> =
        apiService.refundDetail(order_id, requestBody).io2main()

    /**
     * The request body is forwarded untouched, so the caller builds its whole content.
     */
    fun createRefundOrder(
        order_id: String,
        requestBody: RequestBody
    ): Observable<ResponseContainer<RefundResultRsp>> =
        apiService.createRefundOrder(order_id, requestBody).io2main()

}
