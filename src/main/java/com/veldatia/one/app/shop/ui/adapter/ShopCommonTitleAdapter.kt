/*
 * Shows one fixed title row in the shop list. Each bind writes the constructor's title into the
 * row's TextView, and the count of one keeps it to a single item.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter

/**
 * 商品列表的常用标题
 */
class ShopCommonTitleAdapter(mContext: Context, private val title: String) :
    BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.item_shop_common_title, 1,
        108) {
    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        holder?.getView<TextView>(R.id.tv_shop_common_title)?.apply {
            setText(title)
        }
    }
}
