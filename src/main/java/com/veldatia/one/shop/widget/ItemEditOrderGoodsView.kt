/*
 * Compound RelativeLayout that shows one cart item on the order-edit screens. The constructor
 * inflates its layout into itself. setData then fills in the picture, title, unit price, an
 * optional estimated final price and the quantity from a CartGoodsBean. The dialog binder and the
 * single-goods widget both reuse it, and each setData call looks its child views up by id.
 */
package com.veldatia.one.shop.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.binaryfork.spanny.Spanny
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.R
import com.veldatia.one.model.CartGoodsBean
import com.belnofen.common_library.widgets.MontserratMediumTextView
import com.belnofen.common_library.widgets.MontserratRegularTextView

class ItemEditOrderGoodsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    init {
        View.inflate(context, R.layout.item_edit_order_goods_view, this)
    }


    fun setData(goods: CartGoodsBean) {
        ImageLoaderProxy.loadRoundedCorners(
                findViewById<ImageView>(R.id.eog_iv_goods_pic).context,
                goods.thumb_p,
                12,
                findViewById(R.id.eog_iv_goods_pic))
        findViewById<MontserratMediumTextView>(R.id.eog_iv_goods_tittle).text = goods.title
        findViewById<TextView>(R.id.eog_iv_goods_price).text = "\uFFE5" + goods.base_price
        // When final_base_price is empty, the discount view is left untouched, so a reused view
        // can keep an earlier item's text.
        if (!TextUtils.isEmpty(goods.final_base_price)) {
            // The label keeps default styling; only the appended price part gets the 14dp size
            // span and the color_FF6C65 colour.
            findViewById<TextView>(R.id.eog_iv_goods_discount_price).text =
                    Spanny("预估到手价")
                            .append("\uFFE5" + goods.final_base_price + "/份", AbsoluteSizeSpan(dp2px(14f)), ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF6C65)))
        }
        // For example, quantity 3 renders as x3.
        findViewById<MontserratRegularTextView>(R.id.eog_goods_count).text = "x${goods.quantity}"
    }
}
