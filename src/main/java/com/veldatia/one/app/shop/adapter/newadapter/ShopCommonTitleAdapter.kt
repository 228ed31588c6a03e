/*
 * Draws one title row in a single vlayout cell with view type 108, writing the constructor's title
 * into tv_shop_common_title on each bind.
 */
package com.veldatia.one.app.shop.adapter.newadapter

import android.content.Context
import android.widget.TextView

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.adapter.base.BaseDelegateAdapter

/**
 * 全站页面头部标题公共部分
 */
class ShopCommonTitleAdapter(mContext: Context,
                             private val title: String) : BaseDelegateAdapter(mContext,
        SingleLayoutHelper(), R.layout.item_shop_common_title, 1, 108) {

    /**
     * A null holder or missing view leaves nothing to set.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val textView = holder?.getView<TextView>(R.id.tv_shop_common_title)
        textView?.text = title
    }
}
