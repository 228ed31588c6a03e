/*
 * Declares a no-argument callback invoked when an item is clicked.
 */
package com.veldatia.one.app.shop.helper

interface ShopNewUserCouponClickListener {
    fun onItemClick()
}
