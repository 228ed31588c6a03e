/*
 * Gives the app a single object for reaching the "one" remote service: each function passes its
 * arguments to the matching OneApiService call and returns that call's result. The service
 * instance is built once, lazily, from BooheeApiServiceProviderV2 and shared by every function.
 * Most RxJava functions pass the stream through IOtoUITransformer, two use io2main instead, and
 * the suspend functions return the service's nullable result with nothing applied. Nothing is
 * cached here, so each function call asks the service again and callers need no particular call
 * order.
 */
package com.veldatia.one.datalayer

import com.veldatia.boohee_shop.goods.entity.ShopSearchApiResult
import com.veldatia.boohee_shop.goods.entity.VisitResult
import com.veldatia.one.app.shop.entity.GoodsInventoryRsp
import com.veldatia.one.app.shop.entity.HomeShopResp
import com.veldatia.one.app.shop.entity.MemberConfig
import com.veldatia.one.app.shop.entity.NewUserReceiveCouponRsp
import com.veldatia.boohee_shop.shop_cart.entity.ReceiveCouponRsp
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.account.order.model.OrderDeleteResp
import com.veldatia.one.app.account.order.model.ReceiveScaleResp
import com.veldatia.one.app.account.order.model.RefundApplications
import com.veldatia.one.app.account.order.model.RefundGoods
import com.veldatia.one.app.account.order.model.ShipmentsData
import com.veldatia.one.app.account.order.request.body.UpdateReturnGoodsBody
import com.veldatia.one.app.account.order.model.VipConsultantResp
import com.veldatia.one.datalayer.api.OneApiService
import com.veldatia.one.model.ShopCategoriseListResp
import com.belnofen.common_library.extensionfunc.io2main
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
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.RequestBody

/**
 * As a Kotlin object there is one instance per process, so all callers share the same lazily built
 * service.
 */
object OneRepository {
    /**
     * Built on first use of any function below, not when the object loads. Kotlin's default lazy
     * is synchronized, so concurrent first calls still create only one service. If getApiService
     * throws, the error surfaces from whichever function touched remoteSource, and the next access
     * tries again, since lazy keeps no thrown exception.
     */
    private val remoteSource: OneApiService by lazy {
        BooheeApiServiceProviderV2.getApiService(
            "one",
            OneApiService::class.java,
            true
        )
    }

    /**
     * Paging, sorting and ordering values go to the service as given, with no check on page or on
     * the sort strings.
     */
    fun getShopCategory(id: Long, page: Int, sort_by: String, order_by: String): Single<ShopCategory> {
        return remoteSource.getShopCategory(id, page, sort_by, order_by).compose(IOtoUITransformer())
    }

    fun getExchangeCoupons(code: String): Single<ExchangeCouponsResult> {
        return remoteSource.getExchangeCoupons(code).compose(IOtoUITransformer())
    }

    fun search(): Observable<ShopSearchApiResult> {
        return remoteSource.search().compose(IOtoUITransformer())
    }

    fun visit(id: Int, source: String): Observable<VisitResult> {
        return remoteSource.visit(id, source).compose(IOtoUITransformer())
    }

    /**
     * The one coupon id is passed as both of the service method's first two arguments, so the two
     * always match.
     */
    fun receiveCoupon(coupon_id: Int): Single<ReceiveCouponRsp> {
        return remoteSource.receiveCoupon(coupon_id, coupon_id).compose(IOtoUITransformer())
    }

    fun getMemberConfig(): Single<MemberConfig> {
        return remoteSource.getMemberConfig().compose(IOtoUITransformer())
    }

    fun getVipStatus(): Single<VipStatusV2> {
        return remoteSource.getVipStatus().compose(IOtoUITransformer())
    }

    /**
     * Unlike its neighbours, this uses io2main and keeps the ResponseContainer wrapper, so the
     * caller gets the whole container rather than an unwrapped body.
     */
    fun cancelRefund(refundId: Long): Observable<ResponseContainer<Any>> {
        return remoteSource.cancelRefund(refundId).io2main()
    }

    fun refundGoods(order_id: Long): Observable<RefundGoods> {
        return remoteSource.refundGoods(order_id).compose(IOtoUITransformer())
    }

    fun updateReturnGoods(id: Long, body: UpdateReturnGoodsBody): Single<RefundGoods> {
        return remoteSource.updateReturnGoods(id, body).compose(IOtoUITransformer())
    }

    fun refundApplications(order_id: Long): Observable<RefundApplications> {
        return remoteSource.refundApplications(order_id).compose(IOtoUITransformer())
    }

    /**
     * Returns a Completable, so the caller learns only success or error. The type argument is
     * written out because a Completable gives IOtoUITransformer no element type to infer.
     */
    fun cancelRefundApplications(orderId: Long): Completable {
        return remoteSource.cancelRefundApplications(orderId)
                .compose(IOtoUITransformer<Any>())
    }

    fun getShipmentsList(order_id: Long): Single<ShipmentsData> {
        return remoteSource.getShipmentsList(order_id).compose(IOtoUITransformer())
    }

    fun getVipConsultant(): Observable<VipConsultantResp> {
        return remoteSource.getVipConsultant().compose(IOtoUITransformer())
    }

    /**
     * The service's second argument is fixed at 1, and callers supply only the sku.
     */
    fun getReceiveScale(sku: String): Observable<ReceiveScaleResp> {
        return remoteSource.getReceiveScale(sku, 1).compose(IOtoUITransformer())
    }

    /**
     * The same order id fills both service arguments.
     */
    fun deleteOrder(orderID: Int): Observable<OrderDeleteResp> {
        return remoteSource.deleteOrder(orderID, orderID).compose(IOtoUITransformer())
    }

    fun getShopHomeData(): Observable<HomeShopResp> {
        return remoteSource.getShopHomeData().compose(IOtoUITransformer())
    }

    /**
     * From here the suspend functions call the service directly. This object applies no
     * transformer or dispatcher switch, and a null result reaches the caller unchanged.
     */
    suspend fun getShopCartInfo(data: HashMap<String, String>): ShopCartResp? {
        return remoteSource.getShopCartInfo(data)
    }

    suspend fun clearUnsaleList(): ShopCartResp? {
        return remoteSource.clearUnsaleList()
    }

    suspend fun batchDeleteCartV2(data: RequestBody): ShopCartResp? {
        return remoteSource.batchDeleteCartV2(data)
    }

    suspend fun batchUpdateCartsV2(body: RequestBody): ShopCartResp? {
        return remoteSource.batchUpdateCartsV2(body)
    }

    /**
     * id and body go to the service untouched. This object neither builds nor reads the
     * RequestBody, so callers must encode it themselves.
     */
    suspend fun updateCartV2(id:Int, body: RequestBody): ShopCartResp? {
        return remoteSource.updateCartV2(id, body)
    }

    /**
     * price is forwarded as a Double, so the service receives whatever rounding the caller already
     * applied.
     */
    suspend fun getMerchandiseGiveawayList(price: Double): MerchandiseGiveawayList? {
        return remoteSource.getMerchandiseGiveawayList(price)
    }


    /**
     * Yields the same ReceiveCouponRsp type as receiveCoupon but takes a String id and returns an
     * Observable rather than a Single.
     */
    fun receiveGift(id: String): Observable<ReceiveCouponRsp> {
        return remoteSource.receiveGift(id).compose(IOtoUITransformer())
    }

    fun shopCategoriesList(): Observable<List<ShopCategoriseListResp>> {
        return remoteSource.shopCategoriesList().compose(IOtoUITransformer())
    }

    fun userGetRecords(id: Int): Observable<NewUserReceiveCouponRsp> {
        return remoteSource.userGetRecords(id).compose(IOtoUITransformer())
    }

    fun appPrivacyAgreement(): Observable<PrivacyAgreementVersion> {
        return remoteSource.appPrivacyAgreement().compose(IOtoUITransformer())
    }

    fun getGoodsInventory(goodsId: String): Observable<GoodsInventoryRsp> {
        return remoteSource.getGoodsInventory(goodsId).compose(IOtoUITransformer())
    }
    /**
     * goodsId is an Int here, while getGoodsInventory takes a String, so callers must supply the
     * id in the matching type.
     */
    fun getShipmentsDetail(goodsId: Int): Observable<ShipmentDetailRsp> {
        return remoteSource.getShipmentsDetail(goodsId).compose(IOtoUITransformer())
    }
    fun bugAgain(goodsId: Int): Observable<AgainBuyRsp> {
        return remoteSource.bugAgain(goodsId).compose(IOtoUITransformer())
    }

    /**
     * Takes the order id as a String, unlike deleteOrder's Int, and returns the nullable detail
     * with no transformer.
     */
    suspend fun getNewOrderDetail(id: String):NewOrderDetailRsp?{
       return remoteSource.getNewOrderDetail(id)
    }

    suspend fun getNewOrderDetailInvoiceState(id: String):OrderDetailInvoiceRsp?{
        return remoteSource.getNewOrderDetailInvoiceState(id)
    }

    fun getShopHomeAbs(): Observable<ShopHomeAbsRsp> {
        return remoteSource.getShopHomeAbs().compose(IOtoUITransformer())
    }

    fun getCouponsPlugin(): Observable<HomeCouponRsp> {
        return remoteSource.getCouponsPlugin().compose(IOtoUITransformer())
    }

    /**
     * Both id and price may be null and are forwarded as they are. Like cancelRefund, this goes
     * through io2main rather than IOtoUITransformer.
     */
    fun getRedeemGoodsList(id: String?, price: String?): Observable<RedeemGoodsResp> {
        return remoteSource.getRedeemGoodsList(id, price).io2main()
    }

    /**
     * queryMap is passed on untouched, so its keys and values must already be in the form the
     * service expects.
     */
    fun addRedeemGoods(id: String?, queryMap: Map<String, String>): Observable<AddRedeemResp> {
        return remoteSource.addRedeemGoods(id,queryMap).io2main()
    }

    fun isShowDietPlanTop(): Observable<DietPlanSwitch> {
        return remoteSource.isShowDietPlanTop().compose(IOtoUITransformer())
    }
}
