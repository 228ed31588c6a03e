package com.veldatia.one.app.shop.helper

/**
 * The goods page's scroll offset, for the host's top bar.
 */
interface GoodsDetailScrollListener {
    fun onScroll(scrollY: Int)
}
