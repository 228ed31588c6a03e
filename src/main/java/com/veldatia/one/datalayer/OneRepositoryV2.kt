/*
 * Wraps a set of shop-related network calls (addresses, carts, orders, coupons, search, comments,
 * payment signs, app updates) so that callers get RxJava Observables of String. Each public
 * function passes its arguments unchanged to the OneApiService method of the same or a similar
 * name. It then composes the returned Observable with a fresh IOtoUITransformer before handing it
 * back, so callers receive the payload as a String and parse it themselves. Two services of the
 * same interface are built lazily from different keys. Only getGoodsComments uses the second one;
 * every other function uses the first. Besides those two services the object keeps no state, so
 * its functions can be called in any order.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.OneApiService
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * As a Kotlin object this is a single process-wide instance, so both lazily built services below
 * are shared by every caller rather than created per screen or per request.
 */
object OneRepositoryV2 {

    /**
     * The default Kotlin lazy delegate is synchronized, so the service is created once, on the
     * first call of any function that touches it, even if several threads call at the same time.
     * Later calls reuse that instance. A new endpoint added to this object must already exist on
     * OneApiService, because this property is typed by that interface.
     */
    private val apiService by lazy {
        // The "one" key and the true flag are passed to the provider as they are. The interface
        // class is the same one used for the second service, so the two services expose the same
        // methods and differ only in what the provider builds for each key.
        BooheeApiServiceProviderV2.getApiServiceV2("one", OneApiService::class.java, true)
    }

    /**
     * This second service shares the OneApiService interface but is kept separate. Only
     * getGoodsComments calls through it. Switching that function to apiService, or another
     * function to this one, changes which provider-built service carries the request, even though
     * the code still compiles.
     */
    private val apiServiceOnePiece by lazy {
        // Only the key differs from the first service. The same interface class and the same true
        // flag are passed, so any difference in behaviour comes from how the provider handles the
        // "onepiece" key.
        BooheeApiServiceProviderV2.getApiServiceV2("onepiece", OneApiService::class.java, true)
    }

    /**
     * 获取物流信息
     */
    fun getLogisticsInfo(id: String): Observable<String> =
            apiService.getLogisticsInfo(id).compose(IOtoUITransformer())

    /**
     * 获取收货地址
     */
    fun getShipmentAddress(): Observable<String> =
            apiService.getShipmentAddress().compose(IOtoUITransformer())

    /**
     * 创建收货地址
     *
     * @param body 数据
     */
    fun createShipmentAddress(body: RequestBody): Observable<String> =
            apiService.createShipmentAddress(body).compose(IOtoUITransformer())

    /**
     * 更新收货地址
     *
     * @param id 地址 id
     */
    fun updateShipmentAddress(id: String, body: RequestBody): Observable<String> =
            apiService.updateShipmentAddress(id, body).compose(IOtoUITransformer())

    /**
     * 删除收货地址
     *
     * @param id 地址 id
     */
    fun deleteShipmentAddress(id: String): Observable<String> =
            apiService.deleteShipmentAddress(id).compose(IOtoUITransformer())

    /**
     * 拉取购物车列表
     *
     * @param pageFrom 来源
     */
    fun getCarts(pageFrom: String): Observable<String> =
            apiService.getCarts(pageFrom).compose(IOtoUITransformer())

    /**
     * 拉取购物车数量
     */
    fun getCartsCount(): Observable<String> =
            apiService.getCartsCount().compose(IOtoUITransformer())

    /**
     * 添加购物车
     *
     * @param body 数据
     */
    fun addCarts(body: RequestBody): Observable<String> =
            apiService.addCarts(body).compose(IOtoUITransformer())

    /**
     * 更新购物车
     *
     * @param body 数据
     */
    fun updateCartaddCarts(id: String, body: RequestBody): Observable<String> =
            apiService.updateCart(id, body).compose(IOtoUITransformer())

    /**
     * 批量更新购物车
     *
     * @param body 数据
     */
    fun batchUpdateCarts(body: RequestBody): Observable<String> =
            apiService.batchUpdateCarts(body).compose(IOtoUITransformer())

    /**
     * 批量删除购物车
     *
     * @param body 数据
     */
    fun batchDeleteCart(body: RequestBody): Observable<String> =
            apiService.batchDeleteCart(body).compose(IOtoUITransformer())

    /**
     * 拉取地区
     *
     * @param map 选项
     */
    fun getRegions(map: Map<String, String>): Observable<String> =
            apiService.getRegions(map).compose(IOtoUITransformer())

    /**
     * 拉取优惠券
     *
     * @param state 状态
     * @param map   选项
     */
    fun getCoupons(state: String, map: Map<String, String>): Observable<String> =
            apiService.getCoupons(state, map).compose(IOtoUITransformer())

    /**
     * 获取订单详情
     *
     * @param state 订单状态
     */
    fun getOrderDetail(state: String): Observable<String> =
            apiService.getOrderDetail(state).compose(IOtoUITransformer())

    /**
     * 获取订单详情
     *
     * @param state 订单状态
     */
    fun getOrderDetailV2(state: String): Observable<String> =
            apiService.getOrderDetailV2(state).compose(IOtoUITransformer())

    /**
     * 取消订单
     *
     * @param id 订单 id
     */
    fun cancelOrder(id: String): Observable<String> =
            apiService.cancelOrder(id).compose(IOtoUITransformer())

    /**
     * 获取订单统计
     */
    fun getOrdersStats(): Observable<String> =
            apiService.getOrdersStats().compose(IOtoUITransformer())

    /**
     * 获取订单预览
     *
     * @param body 参数
     */
    fun getOrdersPreviewV3(body: RequestBody): Observable<String> =
            apiService.getOrdersPreviewV3(body).compose(IOtoUITransformer())

    /**
     * 创建订单
     *
     * @param body 参数
     */
    fun createOrdersV3(body: RequestBody): Observable<String> =
            apiService.createOrdersV3(body).compose(IOtoUITransformer())

    /**
     * 获取标签详情
     *
     * @param id   标签 id
     * @param page 页码
     */
    fun getLablesDetail(id: String, page: String): Observable<String> =
            apiService.getLablesDetail(id, page).compose(IOtoUITransformer())

    /**
     * 标记订单为完成态
     *
     * @param id 订单 id
     */
    fun finishOrder(id: String): Observable<String> =
            apiService.finishOrder(id).compose(IOtoUITransformer())

    /**
     * 获取热搜词语
     */
    fun getGoodsHotSearch(): Observable<String> =
            apiService.getGoodsHotSearch().compose(IOtoUITransformer())

    /**
     * 根据关键字搜索商品
     */
    fun getGoodsSearch(map: Map<String, String>): Observable<String> =
            apiService.getGoodsSearch(map).compose(IOtoUITransformer())

    /**
     * 猜你喜欢
     */
    fun getRecommendAdvert(map: Map<String, String>): Observable<String> =
            apiService.getRecommendAdvert(map).compose(IOtoUITransformer())

    /**
     * 获取退款配置信息
     */
    fun getRefundConfigInfo(id: String): Observable<String> =
            apiService.getRefundConfigInfo(id).compose(IOtoUITransformer())

    /**
     * 更新订单地址
     */
    fun updateOrderAddress(id: String, body: RequestBody): Observable<String> =
            apiService.updateOrderAddress(id, body).compose(IOtoUITransformer())

    /**
     * 获取食物列表
     */
    fun getFoodList(): Observable<String> =
            apiService.getFoodList().compose(IOtoUITransformer())

    /**
     * 获取评论
     *
     * @param goodsID 商品ID
     */
    fun getGoodsComments(goodsID: Int, map: Map<String, String>): Observable<String> =
            apiServiceOnePiece.getGoodsComments(goodsID, map).compose(IOtoUITransformer())

    /**
     * 获取商品详情
     */
    fun getGoodsDetail(goodsID: Int, map: Map<String, String>): Observable<String> =
            apiService.getGoodsDetail(goodsID, map).compose(IOtoUITransformer())

    /**
     * 获取订单列表
     */
    fun getOrderList(map: Map<String, String>): Observable<String> =
            apiService.getOrderList(map).compose(IOtoUITransformer())

    /**
     * 获取商城 tab 状态
     */
    fun getShopTabStatus(): Observable<String> =
            apiService.getShopTabStatus().compose(IOtoUITransformer())

    /**
     * 获取秤信息
     */
    fun getScalesList(): Observable<String> =
            apiService.getScalesList().compose(IOtoUITransformer())

    /**
     * 提交评论
     */
    fun postGoodsComments(body: RequestBody): Observable<String> =
            apiService.postGoodsComments(body).compose(IOtoUITransformer())

    /**
     * 获取支付宝 sign
     */
    fun getAliSign(orderId: Int, map: Map<String, String>): Observable<String> =
            apiService.getAliSign(orderId, map).compose(IOtoUITransformer())

    /**
     * 获取微信 sign
     */
    fun getWeixinSign(orderId: Int, map: Map<String, String>): Observable<String> =
            apiService.getWeixinSign(orderId, map).compose(IOtoUITransformer())

    /**
     * 获取待评论的订单
     */
    fun getNoCommentsOrder(map: Map<String, String>): Observable<String> =
            apiService.getNoCommentsOrder(map).compose(IOtoUITransformer())


    /**
     * 获取应用更新信息
     */
    fun updateApp(map: Map<String, String>): Observable<String> =
            apiService.updateApp(map).compose(IOtoUITransformer())


    /**
     * 获取订单发票状态
     */
    fun getOrderDetailInvoiceState(state: String): Observable<String> =
            apiService.getOrderDetailInvoiceState(state).compose(IOtoUITransformer())

}
