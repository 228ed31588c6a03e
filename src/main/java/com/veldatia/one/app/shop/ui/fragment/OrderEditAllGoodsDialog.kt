/*
 * Shows a bottom dialog that lists every cart goods item handed to it, with a close button and a
 * title carrying the item count. getInstance copies the list into the arguments bundle, and
 * onViewCreated reads it back to fill the shared goodsItems list. That list backs the multitype
 * adapter, which binds each CartGoodsBean row through DialogOrderEditAllGoodsVB. A missing or
 * empty list closes the dialog at once.
 */
package com.veldatia.one.app.shop.ui.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.one.shop.adapter.DialogOrderEditAllGoodsVB
import com.veldatia.one.model.CartGoodsBean
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import kotlinx.android.synthetic.main.dialog_order_edit_all_goods.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 多条商品编辑-查看全部商品
 */
class OrderEditAllGoodsDialog : BaseBottomDialogFragmentV2() {

    /**
     * Backing list that the adapter reads directly, so rows appear only after items are added and
     * notifyDataSetChanged is called.
     */
    private val goodsItems = Items()
    private val adapter by lazy { MultiTypeAdapter(goodsItems) }

    companion object {
        const val ALL_GOODS_DATA = "all_goods_data"
        fun getInstance(goodsList: List<CartGoodsBean>): OrderEditAllGoodsDialog {
            val dialog = OrderEditAllGoodsDialog()
            dialog.arguments = Bundle().apply {
                // The list is copied into an ArrayList because putParcelableArrayList takes only
                // that type, which requires CartGoodsBean to be Parcelable.
                putParcelableArrayList(ALL_GOODS_DATA, ArrayList(goodsList))
            }
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_order_edit_all_goods, container, false)
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        doeag_iv_close.setOnClickListener {
            dismiss()
        }

        // The binder is registered before any data reaches the adapter, so every CartGoodsBean row
        // has a binder when it is bound.
        adapter.register(CartGoodsBean::class.java, DialogOrderEditAllGoodsVB())

        doeag_rv_goods.adapter = adapter
        doeag_rv_goods.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_dialog_order_edit_all_goods_divider))
        doeag_rv_goods.addItemDecoration(divider)

        // Falls back to an empty list when the key is absent, which leads to the dismiss below.
        val list = arguments.getParcelableArrayList<CartGoodsBean>(ALL_GOODS_DATA) ?: emptyList()

        if (list.isEmpty()) {
            dismiss()
            return
        }

        goodsItems.addAll(list)
        adapter.notifyDataSetChanged()

        // Uses the argument list's size, so three goods give "共3件商品".
        doeag_tv_title.text = "共${list.size}件商品"
    }
}
