/*
 * Fills a vertical LinearLayout with one clickable parcel view per shipment, each built by
 * ParcelViewFactory. Every call clears the layout first, so repeated calls replace the views
 * rather than append to them. Clicking a parcel opens the logistics detail screen for that
 * shipment, passing its id, tracking URL and shipped count.
 */
package com.veldatia.one.app.shop.helper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.app.account.order.model.ShipmentsItem
import com.veldatia.one.app.order.ui.activity.LogisticsInfoActivity
import com.veldatia.one.app.shop.util.ParcelViewFactory
import com.belnofen.common_library.utils.ViewUtils

class LogisticsInformationViewHelper(var context: Context?) {

    fun setLogisticsInformation(parent: LinearLayout?, response: List<ShipmentsItem>?) {
        if (parent == null) {
            return
        }

        parent.removeAllViews()
        // Only the last item is marked as the end: with three shipments, only index 2 gets isEnd
        // true. A null list leaves the layout empty.
        response?.forEachIndexed { index, shipmentsItem ->
            parent.addView(
                    createParcelView(index == response.size - 1, shipmentsItem)
            )
        }

    }

    private fun createParcelView(isEnd: Boolean, data: ShipmentsItem): View {
        val view = ParcelViewFactory.createParcelView(
                context,
                isEnd,
                data.shipped_count,
                getLogisticsStatus(data.state),
                data.corp_name,
                data.corp_no,
                data.corp_url)
        val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // The margins are given in dp and converted to pixels.
            topMargin = ViewUtils.dip2px(21f)
            leftMargin = ViewUtils.dip2px(17f)
        }
        view.layoutParams = params
        view.setOnAvoidMultipleClickListener {
            LogisticsInfoActivity.start(context, data.id, data.corp_url, data.shipped_count)
        }
        return view
    }

    /**
     * Maps the shipment state code to a display label. Any code not listed gets the fallback
     * label.
     */
    private fun getLogisticsStatus(status: String): String {
        return when (status) {
            "initial" -> "未发货"
            "sent" -> "已发货"
            "review" -> "待审查"
            "processing" -> "处理中"
            "finished" -> "已完成"
            "returned" -> "已接受"
            "resent" -> "已重新发货"
            "refund" -> "已退款"
            else -> "暂无"
        }
    }
}
