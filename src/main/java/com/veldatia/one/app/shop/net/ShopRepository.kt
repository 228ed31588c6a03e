/*
 * Exposes the shop endpoints through a singleton. Each method forwards its arguments unchanged to
 * a lazily created ShopApi service and composes the returned Observable with IOtoUITransformer
 * before handing it to the caller, so callers subscribe to the result rather than to the raw
 * Retrofit call.
 */
package com.veldatia.one.app.shop.net

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.boohee_shop.shop_cart.entity.HotSaleValueResp
import com.veldatia.boohee_shop.shop_cart.entity.ShopCategoryDetailResp
import com.veldatia.boohee_shop.shop_cart.entity.SubscriptProductResp
import com.belnofen.common_library.net.BooheeApiServiceProviderV2

import io.reactivex.Observable

object ShopRepository {

    /**
     * Built on first access, so the service provider is not asked for a service until a request is
     * made; Kotlin's default lazy mode synchronizes that first creation.
     */
    private val oneService: ShopApi by lazy {
        BooheeApiServiceProviderV2.getApiService("one",
                ShopApi::class.java, true)
    }

    fun getShopCategoryDetail(
            id: Long
    ): Observable<ShopCategoryDetailResp> {
        return oneService.getShopCategoryDetail(id)
                .compose(IOtoUITransformer())
    }

    /**
     * 获取热销度接口
     */
    fun getHotSaleValue(
            goods_id: Int?
    ): Observable<HotSaleValueResp> {
        return oneService.getHotSaleValue(goods_id)
                .compose(IOtoUITransformer())
    }

    /**
     * 获取角标商品接口
     */
    fun getFlagProduct(page: Int, name: String?): Observable<SubscriptProductResp> {
        return oneService.getFlagProduct(page, name)
                .compose(IOtoUITransformer())
    }

}
