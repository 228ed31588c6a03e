/*
 * Callback for a tapped shop search history entry, which receives its nullable key.
 */
package com.veldatia.one.shop.adapter

/**
 * 点击商城搜索历史
 *
 */
interface ShopSearchHistoryClickListener {
    fun onItemClick(key: String?)
}
