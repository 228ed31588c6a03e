/*
 * Pairs a nullable list of dietitian entries with an optional product recommendation.
 */
package com.veldatia.one.model

import com.veldatia.one.app.home.entity.ProductRecommond

data class HomeDietitianResp(
    val data: List<HomeDietitianData>?,
    val product_recommend: ProductRecommond?,
)
