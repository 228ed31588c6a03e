/*
 * Provides a single blank item in a vlayout list whose view takes the pixel height passed in.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.view.View

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter

class ShopEmptyPageAdapter(mContext: Context,val height:Int) : BaseDelegateAdapter(
    mContext, SingleLayoutHelper(), R.layout.item_shop_empty_page,
    1, 111
) {
    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val view = holder?.getView<View>(R.id.view_shop_empty)
        view?.apply {
            layoutParams?.apply {
                // The existing layout params are changed in place; nothing happens when the view
                // or its params are null.
                layoutParams.height = this@ShopEmptyPageAdapter.height
            }
        }
    }
}
