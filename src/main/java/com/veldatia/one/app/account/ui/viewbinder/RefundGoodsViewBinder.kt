/*
 * Binds one refund goods row: product image, title, price and quantity, plus a checkbox and a pair
 * of quantity stepper buttons. Toggling the checkbox or stepping the quantity changes the bound
 * ItemsBean in place, passes it to the helper at the row's layout position, and calls block2. The
 * stepper buttons are enabled only while the item is checked and the next step stays between 1 and
 * max_quantity. setDataHelper must be called before binding, or the helper is null and updates
 * stay only in the bean.
 */
package com.veldatia.one.app.account.ui.viewbinder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.account.order.model.RefundDetail
import com.veldatia.one.app.account.helper.RefundDataHelper
import com.veldatia.one.ui.adapter.binder.DeleteViewBinder
import com.belnofen.common_library.utils.ViewUtils

/**
 * block2 runs after every change to the check state or the quantity, so the owner can react to
 * each change.
 */
class RefundGoodsViewBinder(val block2: () -> Unit) :
    DeleteViewBinder<RefundDetail.ItemsBean>(R.layout.item_refund_goods) {
    private var helper: RefundDataHelper? = null
    /**
     * Read only in convert, so a change shows only on rows bound afterwards; hiding the box does
     * not change the stepper buttons, which still follow data.check.
     */
    var isShowCheck = true

    fun setDataHelper(helper: RefundDataHelper?) {
        this.helper = helper
    }

    override fun convert(holder: SimpleRcvViewHolder, data: RefundDetail.ItemsBean) {
        val btnDecrease = holder.getView<ImageView>(R.id.btn_decrease)
        val btnIncrease = holder.getView<ImageView>(R.id.btn_increase)
        val tvGoodsNum = holder.getView<TextView>(R.id.tv_goods_num)
        val mCheckBox = holder.getView<CheckBox>(R.id.check_box)

        ImageLoaderProxy.loadRoundedCorners(holder.itemView.context,
            data.thumb_p,
            ViewUtils.dip2px(12f),
            0,
            holder.getView(R.id.iv_goods_img))

        holder.getView<TextView>(R.id.tv_goods_title).text = data.title ?: ""

        // The currency string and refund_sum_price are joined as-is, with no formatting of the
        // number.
        holder.getView<TextView>(R.id.tv_price_value).text =
            holder.itemView.context.getString(R.string.yang) + data.refund_sum_price


        holder.getView<TextView>(R.id.tv_goods_count).text = "x${data.quantity}"
        tvGoodsNum.text = data.quantity.toString()
        mCheckBox.visibility = if (isShowCheck) View.VISIBLE else View.GONE
        // The current check state decides the starting state of the stepper buttons for this bind.
        val check = data.check
        mCheckBox.isChecked = data.check
        initClickEvent(tvGoodsNum, data, btnDecrease, btnIncrease, block2, holder)
        initBtnStatus(check, data, btnDecrease, btnIncrease)
        // The listener is set again on every bind, so it always acts on the bean now shown in this
        // recycled holder.
        mCheckBox.setOnClickListener {
            val check = !data.check
            // The new state is computed from the bean rather than from the CheckBox, and the box
            // is then set to match.
            initBtnStatus(check, data, btnDecrease, btnIncrease)
            data.check = check
            mCheckBox.isChecked = check
            helper?.setData(holder.layoutPosition, data)
            block2.invoke()
        }
    }

    private fun initClickEvent(
        tvGoodsNum: TextView, data: RefundDetail.ItemsBean,
        btnDecrease: ImageView, btnIncrease: ImageView, block2: () -> Unit, holder: SimpleRcvViewHolder,
    ) {
        btnDecrease.setOnAvoidMultipleClickListener {
            // The lower bound is 1: at quantity 2 a tap gives 1, and initBtnStatus then disables
            // decrease.
            if (data.quantity > 1) {
                data.quantity--
                tvGoodsNum.text = data.quantity.toString()
                // true is passed because the buttons are enabled only while the item is checked.
                initBtnStatus(true, data, btnDecrease, btnIncrease)
                block2()
                helper?.setData(holder.layoutPosition, data)
            }
        }

        btnIncrease.setOnAvoidMultipleClickListener {
            // The upper bound is max_quantity: with a max of 3, quantity 2 becomes 3 and increase
            // is then disabled.
            if (data.quantity < data.max_quantity) {
                data.quantity++
                tvGoodsNum.text = data.quantity.toString()
                initBtnStatus(true, data, btnDecrease, btnIncrease)
                block2()
                helper?.setData(holder.layoutPosition, data)
            }
        }
    }

    /**
     * When unchecked, both buttons are disabled. When checked, each button is enabled only if its
     * step stays in range, so a max_quantity of 1 leaves both disabled.
     */
    private fun initBtnStatus(
        isCheck: Boolean,
        data: RefundDetail.ItemsBean,
        btnDecrease: ImageView,
        btnIncrease: ImageView,
    ) {
        if (isCheck) {
            btnDecrease.isEnabled = data.quantity > 1
            btnIncrease.isEnabled = data.quantity < data.max_quantity
        } else {
            btnDecrease.isEnabled = false
            btnIncrease.isEnabled = false
        }
    }
}
