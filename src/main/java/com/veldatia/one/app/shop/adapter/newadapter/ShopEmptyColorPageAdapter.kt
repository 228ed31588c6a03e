/*
 * Renders a single blank spacer row inside a vlayout delegate list. The SingleLayoutHelper gets
 * 17dp side margins and a background color parsed from backColor, and each bind stretches the
 * item's view_shop_empty view to the given height.
 */
package com.veldatia.one.app.shop.adapter.newadapter

import android.content.Context
import android.graphics.Color
import android.view.View
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.adapter.base.BaseDelegateAdapter

class ShopEmptyColorPageAdapter(
        mContext: Context,
        val height: Int,
        private val backColor: String?) :
    BaseDelegateAdapter(mContext, SingleLayoutHelper(),
        R.layout.item_shop_empty_page,
        1, 111) {

  init {
    (mLayoutHelper as? SingleLayoutHelper)?.run {
      marginLeft = dp2px(17f)
      marginRight = dp2px(17f)
      // A string that Color.parseColor rejects, such as a malformed one, makes the background
      // white instead of crashing.
      try {
        bgColor = Color.parseColor(backColor)
      } catch (e: Exception) {
        bgColor = Color.WHITE
      }
    }
  }

  override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
    (holder?.getView<View>(R.id.view_shop_empty)?.layoutParams)?.run {
      this.height = this@ShopEmptyColorPageAdapter.height
    }
  }
}
