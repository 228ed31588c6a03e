/*
 * Shows a bottom dialog for one goods item: its picture, title and price, one row of selectable
 * options per spec, and a quantity stepper. Tapping an option records the chosen GoodsArgument for
 * that spec's code in mChosen. Confirm asks chosenGoodsId for the goods id that all the choices
 * share and passes it with the quantity to the listener, or shows a toast when no single id
 * results. The choices and the quantity live in this object rather than in the dialog, so they
 * carry over when show is called again.
 */
package com.veldatia.one.app.shop.widgets

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belnofen.common_library.model.shop.Goods
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.model.GoodsArgument
import com.veldatia.one.model.GoodsFormat

/**
 * Picks a spec goods' options, one per group, and a quantity. The options chosen name the goods
 * bought: the one id all their goods_ids share.
 */
class GoodsFormatPopup {

    interface OnSelectListener {
        fun onSelect(canDismiss: Boolean, good_id: Int, quantity: Int, promotion_code: String?, pageSource: String?)
    }

    private var mDialog: Dialog? = null
    private var mListener: OnSelectListener? = null
    /**
     * Keyed by spec code, so each spec holds at most one option. It survives dismiss, and a later
     * show preselects the same options.
     */
    private val mChosen = HashMap<String, GoodsArgument>()
    /**
     * Never goes below 1, because minus only acts above 1; plus has no upper bound.
     */
    private var mQuantity = 1

    fun setOnSelectListener(listener: OnSelectListener?) {
        mListener = listener
    }

    fun show(context: Context, goods: Goods) {
        // Any dialog still open from an earlier show is closed before a new one replaces it.
        mDialog?.dismiss()
        val view = LayoutInflater.from(context).inflate(R.layout.popup_goods_format, null)
        ImageLoaderProxy.load(goods.thumb_photo_url, view.findViewById<ImageView>(R.id.iv_goods))
        view.findViewById<TextView>(R.id.tv_title).text = goods.title
        view.findViewById<TextView>(R.id.tv_price).text = goods.base_price
        val llSpecs = view.findViewById<LinearLayout>(R.id.ll_specs)
        goods.specs?.forEach { spec -> llSpecs.addView(specRow(context, spec)) }
        val tvQuantity = view.findViewById<TextView>(R.id.tv_quantity)
        tvQuantity.text = mQuantity.toString()
        view.findViewById<TextView>(R.id.tv_minus).setOnClickListener {
            if (mQuantity > 1) {
                mQuantity--
                tvQuantity.text = mQuantity.toString()
            }
        }
        view.findViewById<TextView>(R.id.tv_plus).setOnClickListener {
            mQuantity++
            tvQuantity.text = mQuantity.toString()
        }
        view.findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            val goodsId = chosenGoodsId(goods.specs, mChosen)
            if (goodsId == -1) {
                BHToastUtil.show(R.string.goods_format_choose)
                return@setOnClickListener
            }
            // canDismiss is true and the promotion and page-source arguments are null. This method
            // itself does not close the dialog.
            mListener?.onSelect(true, goodsId, mQuantity, null, null)
        }
        val dialog = Dialog(context)
        dialog.setContentView(view)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        mDialog = dialog
    }

    private fun specRow(context: Context, spec: GoodsFormat): LinearLayout {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        val name = TextView(context)
        name.text = spec.name
        row.addView(name)
        val options = LinearLayout(context)
        options.orientation = LinearLayout.HORIZONTAL
        val views = ArrayList<TextView>()
        spec.arguments?.forEach { argument ->
            val option = TextView(context)
            option.text = argument.name
            option.setPadding(16, 8, 16, 8)
            // Uses GoodsArgument equality, so an earlier choice appears selected when the row is
            // rebuilt.
            option.isSelected = mChosen[spec.code] == argument
            option.setOnClickListener {
                mChosen[spec.code] = argument
                // views holds only this row's options, so only the tapped option of this spec
                // stays selected and the rows of other specs are untouched.
                views.forEach { it.isSelected = it == option }
            }
            views.add(option)
            options.addView(option)
        }
        row.addView(options)
        return row
    }

    /**
     * Names of the chosen options joined by spaces, in HashMap iteration order rather than spec
     * order.
     */
    fun chosenNames(): String = mChosen.values.joinToString(" ") { it.name }

    fun dismiss() {
        mDialog?.dismiss()
        mDialog = null
    }

    companion object {
        /**
         * The goods id every chosen option lists, or -1 while a group has no choice or the choices
         * share no single id.
         */
        @JvmStatic
        fun chosenGoodsId(specs: List<GoodsFormat>?, chosen: Map<String, GoodsArgument>): Int {
            // Without specs no id can be formed, so confirm on a goods item without specs only
            // shows the toast.
            if (specs.isNullOrEmpty()) return -1
            var ids: Set<Int>? = null
            for (spec in specs) {
                // A spec with no chosen option, or a chosen option without goods_ids, ends the
                // search with -1.
                val argument = chosen[spec.code] ?: return -1
                val argumentIds = argument.goods_ids ?: return -1
                // Example: option A lists ids [11, 12] and option B lists [12, 13]. The running
                // set goes {11, 12}, then {12}, and the result is 12. If B listed only [13], the
                // set would be empty and the result -1.
                ids = if (ids == null) argumentIds.toSet() else ids.intersect(argumentIds)
            }
            // More than one shared id is treated like none, because it does not name a single
            // goods item.
            return if (ids != null && ids.size == 1) ids.first() else -1
        }
    }
}
