package com.veldatia.one.shop.adapter

import android.support.v7.app.AlertDialog
import android.view.View
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.belnofen.common_library.model.account.Order

/**
 * The order row's delete button: asks first, and deletes the order only when the user confirms.
 */
class DeleteOrderClickListener(private val binder: OrderViewBinderV2, private val item: Order) :
    OnAvoidMultipleClickListener {

    override fun avoidMultipleClickListener(v: View) {
        AlertDialog.Builder(v.context)
            .setTitle("确定要删除该笔订单？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> binder.deleteOrder(item) }
            .create().show()
    }
}
