/*
 * Declares the Retrofit endpoints behind the shop and order flows: coupons, cart, orders, refunds,
 * shipping addresses, payment signing, goods, categories and some app-level config pages. Three
 * call styles coexist. Observable<String> methods leave parsing to the caller. Typed Observable or
 * Single methods emit a parsed model. Suspend functions return the parsed body directly and throw
 * on failure. Several cart operations appear twice, under cart_items and modular_cart_items, and
 * the suspend variants use the modular path.
 */
package com.veldatia.one.datalayer.api

import com.veldatia.boohee_shop.goods.entity.ShopSearchApiResult
import com.veldatia.boohee_shop.goods.entity.VisitResult
import com.veldatia.one.app.shop.entity.GoodsInventoryRsp
import com.veldatia.one.app.shop.entity.HomeShopResp
import com.veldatia.one.app.shop.entity.MemberConfig
import com.veldatia.one.app.shop.entity.NewUserReceiveCouponRsp
import com.veldatia.boohee_shop.shop_cart.entity.ReceiveCouponRsp
import com.veldatia.one.app.account.order.model.OrderDeleteResp
import com.veldatia.one.app.account.order.model.ReceiveScaleResp
import com.veldatia.one.app.account.order.model.RefundApplications
import com.veldatia.one.app.account.order.model.RefundGoods
import com.veldatia.one.app.account.order.model.ShipmentsData
import com.veldatia.one.app.account.order.request.body.UpdateReturnGoodsBody
import com.veldatia.one.app.account.order.model.VipConsultantResp
import com.veldatia.one.model.ShopCategoriseListResp
import com.belnofen.common_library.model.PrivacyAgreementVersion
import com.belnofen.common_library.model.ResponseContainer
import com.belnofen.common_library.model.account.VipStatusV2
import com.belnofen.common_library.model.other.DietPlanSwitch
import com.belnofen.common_library.model.other.ExchangeCouponsResult
import com.belnofen.common_library.model.shop.AgainBuyRsp
import com.belnofen.common_library.model.shop.HomeCouponRsp
import com.belnofen.common_library.model.shop.MerchandiseGiveawayList
import com.belnofen.common_library.model.shop.NewOrderDetailRsp
import com.belnofen.common_library.model.shop.OrderDetailInvoiceRsp
import com.belnofen.common_library.model.shop.ShipmentDetailRsp
import com.belnofen.common_library.model.shop.ShopCategory
import com.belnofen.common_library.model.shop.ShopHomeAbsRsp
import com.belnofen.common_library.model.shop.shop_cart.AddRedeemResp
import com.belnofen.common_library.model.shop.shop_cart.RedeemGoodsResp
import com.belnofen.common_library.model.shop.shop_cart.ShopCartResp

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface OneApiService {

    @GET("/api/v1/coupons/plugin")
    fun getCouponsPlugin(): Observable<HomeCouponRsp>

    /**
     * state is substituted into the path and URL-encoded. Each map entry is added as a separate
     * query parameter.
     */
    @GET("/api/v1/coupons/parts/{state}")
    fun getCoupons(@Path("state") state: String, @QueryMap queryMap: Map<String, String>): Observable<String>

    @GET("/api/v1/goods/to_comment")
    fun getNoCommentsOrder(@QueryMap queryMap: Map<String, String>): Observable<String>

    /**
     * Adding goods posts to modular_cart_items, whereas getCarts reads from the cart_items route.
     */
    @POST("/api/v2/modular_cart_items")
    fun addCarts(@Body data: RequestBody): Observable<String>


    @GET("/api/v2/cart_items")
    fun getCarts(@Query("page_from") page_from: String): Observable<String>

    @POST("/api/v1/orders/{id}/cancel")
    fun cancelOrder(@Path("id") id: String): Observable<String>

    @POST("/api/v1/refund_applications/{id}/cancel")
    fun cancelRefundApplications(@Path("id") id: Long): Completable

    @GET("/api/v1/orders/{id}")
    @Headers("coroutine: updateCartV2")
    suspend fun getNewOrderDetail(@Path("id") orderId: String): NewOrderDetailRsp?

    @GET("/api/v2/orders/{id}/invoice_state")
    @Headers("coroutine: updateCartV2")
    suspend fun getNewOrderDetailInvoiceState(@Path("id") orderId: String): OrderDetailInvoiceRsp?

    @GET("/api/v1/shipment_addresses")
    fun getShipmentAddress(): Observable<String>

    @GET("/api/v1/regions/more")
    fun getRegions(@QueryMap queryMap: Map<String, String>): Observable<String>

    @GET("/api/v1/orders/{id}/refund_applications/configs")
    fun getRefundConfigInfo(@Path("id") id: String): Observable<String>

    @GET("/api/v1/orders.json")
    fun getOrderList(@QueryMap queryMap: Map<String, String>): Observable<String>

    /**
     * The id is an Int here while most order routes take a String. The result is parsed as
     * AgainBuyRsp.
     */
    @POST("/api/v1/orders/{id}/rebuy")
    fun bugAgain(@Path("id") id: Int): Observable<AgainBuyRsp>

    @GET("/api/v1/orders/stats")
    fun getOrdersStats(): Observable<String>

    /**
     * This hits the same v1 order path as getNewOrderDetail but returns the body as a String.
     * getOrderDetailV2 below does the same for the v2 route.
     */
    @GET("/api/v1/orders/{id}")
    fun getOrderDetail(@Path("id") id: String): Observable<String>

    @GET("/api/v2/orders/{id}")
    fun getOrderDetailV2(@Path("id") id: String): Observable<String>

    @GET("/api/v2/orders/{id}/invoice_state")
    fun getOrderDetailInvoiceState(@Path("id") id: String): Observable<String>


    @GET("/api/v2/shipments/{id}/native")
    fun getLogisticsInfo(@Path("id") id: String): Observable<String>

    /**
     * The order id fills the path and the map adds query parameters. getAliSign does the same for
     * the alipay route.
     */
    @GET("/api/v1/payments/{orderId}/pay/weixinapp")
    fun getWeixinSign(@Path("orderId") id: Int, @QueryMap queryMap: Map<String, String>): Observable<String>

    @POST("/api/v1/shipment_addresses")
    fun createShipmentAddress(@Body body: RequestBody): Observable<String>

    /**
     * Update and delete identify the address by the id in the path. Create sends all of its data
     * in the body.
     */
    @PUT("/api/v1/shipment_addresses/{id}")
    fun updateShipmentAddress(@Path("id") id: String, @Body body: RequestBody): Observable<String>

    @DELETE("/api/v1/shipment_addresses/{id}")
    fun deleteShipmentAddress(@Path("id") id: String): Observable<String>

    @POST("/api/v1/orders/{id}/finish")
    fun finishOrder(@Path("id") id: String): Observable<String>

    @GET("/api/v1/goods/{id}/comments")
    fun getGoodsComments(@Path("id") id: Int, @QueryMap queryMap: Map<String, String>): Observable<String>

    @POST("/api/v1/goods/comments")
    fun postGoodsComments(@Body body: RequestBody): Observable<String>

    @GET("/api/v1/recommends")
    fun getRecommendAdvert(@QueryMap queryMap: Map<String, String>): Observable<String>

    @GET("/api/v1/goods/{id}")
    fun getGoodsDetail(@Path("id") id: Int, @QueryMap queryMap: Map<String, String>): Observable<String>

    @GET("/api/v1/goods/topsearch")
    fun getGoodsHotSearch(): Observable<String>

    /**
     * visit posts id and source as query parameters and parses the response as VisitResult.
     */
    @POST("/api/lite/homes/visit")
    fun visit(@Query("id") id: Int, @Query("source") source: String): Observable<VisitResult>

    @GET("/api/v1/goods/search")
    fun getGoodsSearch(@QueryMap queryMap: Map<String, String>): Observable<String>

    @GET("/api/v1/advertisements/search")
    fun search(): Observable<ShopSearchApiResult>

    @PUT("/api/v2/cart_items/{id}")
    fun updateCart(@Path("id") id: String, @Body data: RequestBody): Observable<String>

    /**
     * This is the suspend counterpart of updateCart on the modular route. It takes an Int id
     * instead of a String and returns the parsed cart.
     */
    @Headers("coroutine: updateCartV2")
    @PUT("/api/v2/modular_cart_items/{id}")
    suspend fun updateCartV2(@Path("id") id: Int, @Body data: RequestBody): ShopCartResp?

    @GET("/api/v1/carts/count")
    fun getCartsCount(): Observable<String>

    // batch delete carts
    @POST("/api/v2/cart_items/ruin")
    fun batchDeleteCart(@Body data: RequestBody): Observable<String>

    /**
     * Unlike batchDeleteCart, this returns a parsed ShopCartResp and throws on an HTTP error
     * instead of emitting one.
     */
    @Headers("coroutine: batchDeleteCartV2")
    @POST("/api/v2/modular_cart_items/ruin")
    suspend fun batchDeleteCartV2(@Body data: RequestBody): ShopCartResp

    // batch update carts
    @POST("/api/v2/cart_items/alter")
    fun batchUpdateCarts(@Body data: RequestBody): Observable<String>

    /**
     * This is the modular, suspend counterpart of batchUpdateCarts and returns the whole cart
     * after the change.
     */
    @Headers("coroutine: batchUpdateCartsV2")
    @POST("/api/v2/modular_cart_items/alter")
    suspend fun batchUpdateCartsV2(@Body data: RequestBody): ShopCartResp

    /**
     * The path is service_orders/{id}, not the orders route used by the other order calls.
     */
    @POST("/api/v1/service_orders/{id}")
    fun updateOrderAddress(@Path("id") id: String, @Body data: RequestBody): Observable<String>

    /**
     * id is nullable in the signature, but Retrofit throws IllegalArgumentException when a path
     * parameter is null, so a value must be passed.
     */
    @POST("/api/v1/promotions/{id}/mark_trade_up_goods")
    fun addRedeemGoods(@Path("id") id: String?, @QueryMap queryMap: Map<String, String>): Observable<AddRedeemResp>

    /**
     * Preview and creation both send a prebuilt RequestBody to v3 routes and return the response
     * as a String.
     */
    @POST("/api/v3/orders")
    fun createOrdersV3(@Body data: RequestBody): Observable<String>

    @POST("/api/v3/orders/preview")
    fun getOrdersPreviewV3(@Body data: RequestBody): Observable<String>

    @GET("/api/v2/easy_config/vip_config")
    fun getMemberConfig(): Single<MemberConfig>

    /**
     * Both values go in the query; for example, sku "A1" and kind 2 produce ?sku=A1&kind=2.
     */
    @GET("/api/v1/coupons/receive_scale")
    fun getReceiveScale(@Query("sku") sku: String, @Query("kind") kind: Int): Observable<ReceiveScaleResp>

    /**
     * The Double is formatted with toString, so a price of 99 is sent as price=99.0.
     */
    @GET("/api/v1/gift_member_benefits")
    @Headers("coroutine: getMerchandiseGiveawayList")
    suspend fun getMerchandiseGiveawayList(@Query("price") price: Double): MerchandiseGiveawayList

    @GET("/api/v1/users/vip_status")
    fun getVipStatus(): Single<VipStatusV2>

    @POST("/api/v1/member_gift_promotions/{id}/receive_gift")
    fun receiveGift(@Path("id") orderId: String): Observable<ReceiveCouponRsp>

    /**
     * FormUrlEncoded sends the Field values in a form body, such as newbie_component_id=5, rather
     * than in the query.
     */
    @POST("/api/v1/user_get_records")
    @FormUrlEncoded
    fun userGetRecords(@Field("newbie_component_id") newbie_component_id: Int): Observable<NewUserReceiveCouponRsp>

    /**
     * The coupon id appears twice, once in the path and once as a form field. Retrofit fills each
     * from its own argument and does not link them.
     */
    @POST("/api/v1/coupons/{coupon_id}/receive_coupons")
    @FormUrlEncoded
    fun receiveCoupon(@Path("coupon_id") coupon_id: Int, @Field("coupon_id") field_id: Int): Single<ReceiveCouponRsp>

    @GET("/api/v2/shipments/list")
    fun getShipmentsList(@Query("order_id") id: Long): Single<ShipmentsData>

    @GET("/api/v1/users/check_consultant")
    fun getVipConsultant(): Observable<VipConsultantResp>

    /**
     * All four values are required by the signature and are sent as given.
     */
    @GET("/api/v1/categories/{id}")
    fun getShopCategory(@Path("id") id: Long,
                        @Query("page") page: Int,
                        @Query("sort_by") sort_by: String,
                        @Query("order_by") order_by: String): Single<ShopCategory>

    /**
     * Takes a HashMap rather than a Map; each entry becomes one query parameter.
     */
    @GET("/api/v2/modular_cart_items")
    @Headers("coroutine: getShopCartInfo")
    suspend fun getShopCartInfo(@QueryMap data: HashMap<String, String>): ShopCartResp

    @POST("/api/v1/users/redeem_code")
    fun getExchangeCoupons(@Query("code") code: String): Single<ExchangeCouponsResult>


    /**
     * Posts with no body or parameters and returns the cart as parsed after the call.
     */
    @POST("/api/v2/modular_cart_items/ruin_unsale")
    @Headers("coroutine: clearUnsaleList")
    suspend fun clearUnsaleList(): ShopCartResp

    @GET("/api/v2/modular_cart_items/{goodsId}/can_sale_quantity")
    fun getGoodsInventory(@Path("goodsId") goodsId: String): Observable<GoodsInventoryRsp>

    @GET("/api/v1/shop_homepage")
    fun getShopHomeData(): Observable<HomeShopResp>

    @GET("/api/v1/shop_homepage_abs")
    fun getShopHomeAbs(): Observable<ShopHomeAbsRsp>

    @GET("/api/v1/labels/{id}")
    fun getLablesDetail(@Path("id") id: String, @Query("page") page: String): Observable<String>

    /**
     * The body parses straight into a list of categories.
     */
    @GET("/api/v1/categories")
    fun shopCategoriesList(): Observable<List<ShopCategoriseListResp>>

    /**
     * A null price is left out of the query, while a null id fails in the same way as in
     * addRedeemGoods.
     */
    @GET("/api/v1/promotions/{id}/trade_up_goods")
    fun getRedeemGoodsList(@Path("id") id: String?, @Query("price") price: String?): Observable<RedeemGoodsResp>

    @GET("/api/v1/tabbar_settings")
    fun getShopTabStatus(): Observable<String>

    /**
     * The relative URL carries its own query string, so every call asks for
     * title=app_privacy_agreement.
     */
    @GET("/store/pages/lasted.json?title=app_privacy_agreement")
    fun appPrivacyAgreement(): Observable<PrivacyAgreementVersion>

    @GET("/api/v1/payments/{orderId}/pay/alipay")
    fun getAliSign(@Path("orderId") id: Int, @QueryMap queryMap: Map<String, String>): Observable<String>

    /**
     * Like the /store pages, this path lies outside /api.
     */
    @GET("/app_update.json")
    fun updateApp(@QueryMap queryMap: Map<String, String>): Observable<String>

    @GET("/store/pages/scales_json")
    fun getScalesList(): Observable<String>

    @GET("/store/pages/food_list_json")
    fun getFoodList(): Observable<String>

    /**
     * The result is wrapped in ResponseContainer<Any>, so the payload type is left open.
     */
    @POST("/api/v1/refunds/{refund_id}/cancel")
    fun cancelRefund(@Path("refund_id") refund_id: Long): Observable<ResponseContainer<Any>>

    @GET("/api/v1/refund_applications/{id}/return_goods")
    fun refundGoods(@Path("id") id: Long): Observable<RefundGoods>

    /**
     * The trailing slash after the id is part of the requested path.
     */
    @GET("/api/v1/refund_applications/{id}/")
    fun refundApplications(@Path("id") id: Long): Observable<RefundApplications>

    /**
     * Sends the typed UpdateReturnGoodsBody through the converter and parses the updated
     * RefundGoods.
     */
    @POST("/api/v1/refund_applications/{id}/update_return_goods")
    fun updateReturnGoods(@Path("id") id: Long, @Body body: UpdateReturnGoodsBody): Single<RefundGoods>

    /**
     * As in receiveCoupon, the order id goes into both the path and a form field, each from its
     * own argument.
     */
    @FormUrlEncoded
    @POST("/api/v1/orders/{id}/hide")
    fun deleteOrder(@Path("id") orderId: Int, @Field("id") field_id: Int): Observable<OrderDeleteResp>

    /**
     * Uses the lite route with an Int order id. getShipmentsList uses the v2 route with a Long
     * order id.
     */
    @GET("/api/lite/orders/{id}/shipments")
    fun getShipmentsDetail(@Path("id") order_id: Int): Observable<ShipmentDetailRsp>

    @GET("/api/v1/diet_plans/switch")
    fun isShowDietPlanTop(): Observable<DietPlanSwitch>

}
