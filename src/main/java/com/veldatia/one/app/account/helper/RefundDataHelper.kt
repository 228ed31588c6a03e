/*
 * Holds the current RefundDetail for the refund screens and edits its items in place, either
 * replacing one item by position or setting every item's check flag at once.
 */
package com.veldatia.one.app.account.helper

import com.veldatia.one.app.account.order.model.RefundDetail

class RefundDataHelper {
    var refundDetail: RefundDetail? = null

    fun setData(pos: Int, data: RefundDetail.ItemsBean) {
        try {
            refundDetail?.let {
                it.items[pos] = data
            }
        } catch (ex: Exception) {

        }
    }

    fun setDataSelectAll(checked: Boolean) {
        refundDetail?.items?.forEach {
            it.check = checked
        }
    }


}
