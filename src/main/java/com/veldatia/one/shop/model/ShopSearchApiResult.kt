/*
 * Bundles one Ad, an Int success code and a nullable list of Ads, marked Serializable.
 */
package com.veldatia.one.shop.model

import com.veldatia.boohee_shop.goods.entity.Ad
import java.io.Serializable

data class ShopSearchApiResult(
    val ad: Ad,
    val success: Int,
    val ads: List<Ad>?
) : Serializable
