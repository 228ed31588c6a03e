/*
 * Holds the current refund detail, which RefundDetailHelper replaces after each fetch, and edits
 * its items in place.
 */
package com.veldatia.one.app.account.order.helper

import com.veldatia.one.app.account.order.model.RefundDetail

class RefundDataHelper {

    var refundDetail: RefundDetail? = null

    fun setData(pos: Int, data: RefundDetail.ItemsBean) {
        try {
            // An index outside the items list is swallowed by the catch and changes nothing.
            refundDetail?.items?.set(pos, data)
        } catch (ignore: Exception) {
        }
    }

    fun setDataSelectAll(checked: Boolean) {
        val itemx = refundDetail?.items
        itemx?.forEach {
            it.check = checked
        }
    }

}
