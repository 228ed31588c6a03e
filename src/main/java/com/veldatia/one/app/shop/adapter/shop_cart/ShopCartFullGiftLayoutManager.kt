/*
 * Vertical LinearLayoutManager for a promotion's nested gift list that never scrolls vertically,
 * so the outer cart list does all the scrolling.
 */
package com.veldatia.one.app.shop.adapter.shop_cart

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder

class ShopCartFullGiftLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean,
                                    private val adapter: ShopCartFullGiftAdapter, private val holder: SimpleRcvViewHolder?
) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    // 嵌套列表禁止纵向滚动
    override fun canScrollVertically(): Boolean {
        return false
    }
}
