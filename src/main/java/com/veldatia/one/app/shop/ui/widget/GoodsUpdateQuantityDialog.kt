/*
 * A centred dialog that edits how many of one cart item to buy. newInstance packs the goods id,
 * current quantity and checked flag into arguments, and onAttach reads them back. onViewCreated
 * starts an inventory fetch for that id, fills the number field and raises the keyboard. On
 * confirm, inputNum parses the entry and checks it against the fetched inventory. A valid number
 * is posted as a ShopCartEvent on EventBus for the cart to apply, and the dialog then closes.
 * onActivityCreated stretches the window to screen width with a transparent background.
 */
package com.veldatia.one.app.shop.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.shop.shop_cart.ShopCartEvent
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.sensor.GoodsSensorsUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.dialog_shop_update_goods_quantity.*

class GoodsUpdateQuantityDialog : BaseDialogFragmentV2() {

    private var mGoodsId: Int = 0
    // Filled in asynchronously by getInventoryData. Until that response arrives it stays 0, so any
    // positive entry counts as above the limit.
    private var mInventory: Int = 0
    private var mQuantity: Int = 0
    private var checked: Boolean = false

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // getInt returns 0 for a missing key, and getInventoryData treats an id of 0 as "no
        // fetch".
        mGoodsId = arguments.getInt(GOODS_ID)
        mQuantity = arguments.getInt(GOODS_QUANTITY)
        checked = arguments.getBoolean(IS_CHECK)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getInventoryData(mGoodsId)
        tv_goods_confirm.setOnAvoidMultipleClickListener {
            // 修改商品数量埋点
            GoodsSensorsUtils.alter_goods_num()
            inputNum()
        }
        tv_goods_cancel.setOnAvoidMultipleClickListener {
            dismiss()
        }
        // Posting delays the request until the field is attached to the window, where
        // showSoftInput can take effect.
        et_goods_num.post {
            val imm = et_goods_num.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            imm.showSoftInput(et_goods_num, 0)
        }
        et_goods_num.setText("$mQuantity")
        // Puts the cursor after the prefilled number. For example, a quantity of 12 places it at
        // position 2.
        et_goods_num.setSelection("$mQuantity".length)

    }

    private fun inputNum() {
        try {
            // Blank, non-numeric or out-of-range text makes toInt throw, and that lands in the
            // catch with the integer prompt.
            val num = et_goods_num.text.trim().toString().toInt()
            if (num > mInventory) {
                BHToastUtil.show("超出可售限制")
                // An entry over the stock is replaced by the stock count, and the dialog stays
                // open for another confirm.
                et_goods_num.setText("$mInventory")
            } else {
                // Carries the goods id, the new number and the checked flag from the arguments
                // back to whoever listens for cart events.
                EventBus.getDefault().post(ShopCartEvent(mGoodsId, num, checked, 100))
                dismiss()
            }
        } catch (e: Exception) {
            BHToastUtil.show("请输入整数")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_shop_update_goods_quantity, container, false)
    }

    @SuppressLint("CheckResult")
    fun getInventoryData(id: Int) {
        if (id == 0) {
            return
        }
        // The subscription is tied to the host via addTo, which needs the dialog's context to be a
        // BaseActivity. Otherwise the cast fails.
        OneRepository.getGoodsInventory(id.toString())
                .subscribe({
                    //当前商品的库存
                    it?.apply {
                        mInventory = it.quantity
                    }

                }, HttpErrorConsumer()).addTo(context as BaseActivity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window ?: return
        window.setGravity(Gravity.CENTER)
        val lp = window.attributes
        // Full screen width and MATCH_PARENT height, together with the transparent background, let
        // the dialog's own layout draw the visible box and the dimmed area around it.
        lp.width = ViewUtils.getScreenWidth(activity)
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        private const val GOODS_ID = "GOODS_ID"
        private const val GOODS_QUANTITY = "goods_quantity"
        private const val IS_CHECK = "is_check"

        fun newInstance(id: Int, isCheck: Boolean, quantity: Int): GoodsUpdateQuantityDialog {
            val dialog = GoodsUpdateQuantityDialog()
            val args = Bundle()
            args.putInt(GOODS_ID, id)
            args.putInt(GOODS_QUANTITY, quantity)
            args.putBoolean(IS_CHECK, isCheck)
            dialog.arguments = args
            return dialog
        }
    }
}
