/*
 * Declares the Retrofit endpoints for order refunds: reading an order's refund options, previewing
 * and creating a refund, reading refund progress, and posting return shipment details. Each reply
 * is mapped to a ResponseContainer wrapping a typed payload.
 */
package com.veldatia.one.datalayer.api

import com.veldatia.one.app.account.order.model.RefundConfig
import com.veldatia.one.app.account.order.model.RefundDetail
import com.veldatia.one.app.account.order.model.RefundResultRsp
import com.belnofen.common_library.model.ResponseContainer
import com.belnofen.common_library.model.shop.refund.RefundProgressDetail
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * desc: 退款相关接口
 */

interface RefundApiService {
    /**
     * The Long parameter named refundId fills the order_id path segment.
     */
    @GET("/api/v1/orders/{order_id}/refunds")
    fun getRefundTypeInfo(
        @Path("order_id") refundId: Long
    ): Observable<ResponseContainer<RefundConfig>>


    /**
     * Preview and create both take a raw body. The preview posts to /refunds/preview, while the
     * create call posts to /refunds itself.
     */
    @POST("/api/v1/orders/{order_id}/refunds/preview")
    fun refundDetail(
        @Path("order_id") order_id: String,
        @Body body: RequestBody
    ): Observable<ResponseContainer<RefundDetail>>

    @POST("/api/v1/orders/{order_id}/refunds")
    fun createRefundOrder(
        @Path("order_id") order_id: String,
        @Body body: RequestBody
    ): Observable<ResponseContainer<RefundResultRsp>>

    /**
     * Reads one refund by its id, not by order id.
     */
    @GET("/api/v1/refunds/{refund_id}")
    fun getRefundProgressDetail(
        @Path("refund_id") id: Long
    ): Observable<ResponseContainer<RefundProgressDetail>>


    /**
     * 退货物流信息
     */
    @POST("/api/v1/refunds/{refund_id}/shipment")
    fun setRefundLogisticsInfo(
        @Path("refund_id") refundId: Long,
        @Body body: Map<String, String>
    ): Observable<ResponseContainer<Any>>

}
