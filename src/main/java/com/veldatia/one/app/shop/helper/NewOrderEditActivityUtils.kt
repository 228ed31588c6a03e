package com.veldatia.one.app.shop.helper

import android.content.Context
import android.content.Intent
import com.veldatia.one.app.shop.ui.activity.NewOrderEditActivity
import com.veldatia.one.model.CartGoodsBean

/**
 * Opens the order page with the extras it reads: the cart's checked goods, or one goods and a
 * quantity bought at once.
 */
object NewOrderEditActivityUtils {

    /**
     * From the cart: its checked goods. The order page prices them itself from the order preview,
     * so the cart's total is not passed on.
     */
    @JvmStatic
    @JvmOverloads
    fun start(context: Context, goods: List<CartGoodsBean>, totalPrice: String?, couponId: Int = 0,
              usedBenefitId: String? = null) {
        val intent = Intent(context, NewOrderEditActivity::class.java)
        intent.putParcelableArrayListExtra("key_goods_list", ArrayList(goods))
        intent.putExtra("key_goods_coupon", couponId)
        intent.putExtra("used_benefit_id", usedBenefitId)
        context.startActivity(intent)
    }

    /**
     * One goods of the given type ("subscribe" for the monthly goods).
     */
    @JvmStatic
    fun start(context: Context, goodsId: Int, quantity: Int, usedBenefitId: String?, goodsType: String?) {
        context.startActivity(intent(context, goodsId, quantity, usedBenefitId)
                .putExtra("key_goods_type", goodsType))
    }

    /**
     * One goods bought at once from the page named by pageFrom.
     */
    @JvmStatic
    fun buyNow(context: Context, goodsId: Int, quantity: Int, usedBenefitId: String?, pageFrom: String?) {
        context.startActivity(intent(context, goodsId, quantity, usedBenefitId)
                .putExtra("key_page_from", pageFrom))
    }

    private fun intent(context: Context, goodsId: Int, quantity: Int, usedBenefitId: String?): Intent =
            Intent(context, NewOrderEditActivity::class.java)
                    .putExtra("key_goods_id", goodsId)
                    .putExtra("quantity", quantity)
                    .putExtra("used_benefit_id", usedBenefitId)
}
