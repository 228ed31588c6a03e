/*
 * Binds one refundable goods row: a thumbnail, the title, the refund price, a quantity stepper and
 * a checkbox. The row's state lives in the ItemsBean. Its check flag and quantity are changed in
 * place. Each change is then copied to the optional RefundDataHelper at the row's layout position,
 * and the owner is told through block2. The stepper buttons are enabled only while the row is
 * checked and the quantity can still move within 1 to max_quantity.
 */
package com.veldatia.one.app.account.order.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.account.order.helper.RefundDataHelper
import com.veldatia.one.app.account.order.model.RefundDetail
import com.veldatia.one.ui.adapter.binder.DeleteViewBinder
import com.belnofen.common_library.utils.ViewUtils

/**
 * block2 runs after every checkbox toggle and after every quantity change that gets past its bound
 * check.
 */
class RefundGoodsViewBinder(val block2: () -> Unit) :
        DeleteViewBinder<RefundDetail.ItemsBean>(R.layout.item_refund_goods) {
    /**
     * This stays null until setDataHelper is called. Until then, changes are not copied to a
     * helper.
     */
    private var helper: RefundDataHelper? = null
    override fun convert(holder: SimpleRcvViewHolder, data: RefundDetail.ItemsBean) {
        val btnDecrease: ImageView
        val btnIncrease: ImageView
        val tvGoodsNum: TextView
        val mCheckBox: CheckBox
        holder.apply {
            tvGoodsNum = getView(R.id.tv_goods_num)
            btnDecrease = getView(R.id.btn_decrease)
            btnIncrease = getView(R.id.btn_increase)
            mCheckBox = getView(R.id.check_box)
            // The 12dp corner radius is converted to pixels before loading.
            ImageLoaderProxy.loadRoundedCorners(itemView.context, data.thumb_p, ViewUtils.dip2px(12f), 0, getView(R.id.iv_goods))

            getView<TextView>(R.id.tv_goods_title).text = data.title ?: ""
            getView<TextView>(R.id.tv_price_value).text =
                    itemView.context.getString(R.string.yang) + data.refund_sum_price
            tvGoodsNum.text = data.quantity.toString()
            mCheckBox.visibility = View.VISIBLE
        }

        var isCheck = data.check
        mCheckBox.isChecked = isCheck
        initClickEvent(tvGoodsNum, data, btnDecrease, btnIncrease, block2, holder)
        initBtnStatus(isCheck, data, btnDecrease, btnIncrease)
        mCheckBox.setOnClickListener {
            // The new state comes from data.check, not from the checkbox's own state. The buttons
            // are updated first, then the model and checkbox are written, and only then are the
            // helper and block2 told.
            isCheck = !data.check
            initBtnStatus(isCheck, data, btnDecrease, btnIncrease)
            data.check = isCheck
            mCheckBox.isChecked = isCheck
            // layoutPosition is read when the click happens, so the helper gets the row's current
            // position rather than the one it had at bind time.
            helper?.setData(holder.layoutPosition, data)
            block2()
        }
    }

    private fun initClickEvent(
            tvGoodsNum: TextView,
            data: RefundDetail.ItemsBean,
            btnDecrease: ImageView,
            btnIncrease: ImageView,
            block: () -> Unit,
            holder: SimpleRcvViewHolder
    ) {
        // The quantity never drops below 1. For example, going from 2 to 1 disables this button
        // straight away.
        btnDecrease.setOnAvoidMultipleClickListener {
            if (data.quantity > 1) {
                data.quantity--
                tvGoodsNum.text = data.quantity.toString()
                // Passing true recomputes each button's enabled state from the new quantity.
                initBtnStatus(true, data, btnDecrease, btnIncrease)
                block()
                helper?.setData(holder.layoutPosition, data)
            }
        }

        btnIncrease.setOnAvoidMultipleClickListener {
            // The quantity stops at max_quantity. With a max of 3, reaching 3 disables increase.
            if (data.quantity < data.max_quantity) {
                data.quantity++
                tvGoodsNum.text = data.quantity.toString()
                initBtnStatus(true, data, btnDecrease, btnIncrease)
                block()
                helper?.setData(holder.layoutPosition, data)
            }
        }
    }

    private fun initBtnStatus(
            isCheck: Boolean,
            data: RefundDetail.ItemsBean,
            btnDecrease: ImageView,
            btnIncrease: ImageView
    ) {
        // With quantity 1, max 3 and the row checked, decrease is disabled and increase is
        // enabled. When the row is unchecked, both are disabled.
        if (isCheck) {
            btnDecrease.isEnabled = data.quantity > 1
            btnIncrease.isEnabled = data.quantity < data.max_quantity
        } else {
            btnDecrease.isEnabled = false
            btnIncrease.isEnabled = false
        }
    }

    /**
     * Passing null detaches the helper.
     */
    fun setDataHelper(helper: RefundDataHelper?) {
        this.helper = helper
    }
}
