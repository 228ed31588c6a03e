/*
 * Single access point for ShopApi calls. The Retrofit service is obtained through
 * BooheeApiServiceProviderV2 under the name "one". Each call passes the raw Observable through
 * IOtoUITransformer before returning it, so callers receive the transformed stream.
 */
package com.veldatia.boohee_shop.common.api

import com.veldatia.boohee_shop.shop_cart.entity.HotSaleValueResp
import com.veldatia.boohee_shop.shop_cart.entity.ShopCategoryDetailResp
import com.veldatia.boohee_shop.shop_cart.entity.SubscriptProductResp
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable

object ShopRepository {
    /**
     * Created on the first repository call, then shared by all three methods.
     */
    private val oneService: ShopApi by lazy {
        BooheeApiServiceProviderV2.getApiService("one",
                ShopApi::class.java, true)
    }
    
    fun getFlagProduct(page: Int, name: String?): Observable<SubscriptProductResp> {
        // Arguments pass through unchanged, and the request runs only when the returned Observable
        // is subscribed.
        return oneService.getFlagProduct(page, name).compose(IOtoUITransformer())
    }

    fun getHotSaleValue(goods_id: Int?): Observable<HotSaleValueResp> {
        return oneService.getHotSaleValue(goods_id).compose(IOtoUITransformer())
    }

    fun getShopCategoryDetail(id: Long): Observable<ShopCategoryDetailResp> {
        return oneService.getShopCategoryDetail(id).compose(IOtoUITransformer())
    }

}
