/*
 * A cart row that shows or hides itself according to the promotion handed to setData. A tap on the
 * redeem button posts that promotion on the default EventBus, so whichever receiver handles it can
 * open the dialog. The promotion field is the only state, shared by setData and the click
 * listener.
 */
package com.veldatia.one.app.order.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belnofen.common_library.event.shop.ShowRedeemDialogEvent
import com.belnofen.common_library.model.shop.shop_cart.ScFullPromotion
import com.veldatia.one.R
import de.greenrobot.event.EventBus

/**
 * The cart's trade-up offer: its title, and a button that opens the offer's goods to pick from.
 * Hidden while the cart has no such offer.
 */
class ShopCartRedeemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private var mPromotion: ScFullPromotion? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_shop_cart_redeem, this, true)
        visibility = View.GONE
        findViewById<TextView>(R.id.tv_redeem).setOnClickListener {
            // A tap before setData, or after setData was given null, posts nothing.
            mPromotion?.let { promotion ->
                EventBus.getDefault().post(ShowRedeemDialogEvent().apply { redeemInfo = promotion })
            }
        }
    }

    fun setData(promotion: ScFullPromotion?) {
        mPromotion = promotion
        visibility = if (promotion == null) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_redeem_title).text = promotion?.title
    }
}
