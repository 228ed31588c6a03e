/*
 * Gives the tab layout each tab's text through CustomTabEntity.
 */
package com.veldatia.boohee_shop.shop_cart.entity

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * Tab title
 */
data class GoodsTabTitle(var title: String) : CustomTabEntity{
    override fun getTabTitle(): String =title
    /**
     * Both icon getters return 0, so no icon resource is supplied.
     */
    override fun getTabSelectedIcon(): Int = 0
    override fun getTabUnselectedIcon(): Int = 0
}
