/*
 * Declares three GET endpoints for the shop as a Retrofit interface, each returning an RxJava
 * Observable of a response entity built from the method's path or query arguments.
 */
package com.veldatia.one.app.shop.net

import com.veldatia.boohee_shop.shop_cart.entity.HotSaleValueResp
import com.veldatia.boohee_shop.shop_cart.entity.ShopCategoryDetailResp
import com.veldatia.boohee_shop.shop_cart.entity.SubscriptProductResp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopApi {

    @GET("/api/v1/categories/{id}/goods")
    fun getShopCategoryDetail(@Path("id") id: Long): Observable<ShopCategoryDetailResp>

    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so a null goods_id
     * sends no goods_id at all.
     */
    @GET("/api/v1/labels/hot_sale_value")
    fun getHotSaleValue(
            @Query("goods_id") goods_id: Int?
    ): Observable<HotSaleValueResp>

    @GET("/api/v1/picture_flags")
    fun getFlagProduct(@Query("page") page: Int,
                       @Query("name") name: String?): Observable<SubscriptProductResp>

}
