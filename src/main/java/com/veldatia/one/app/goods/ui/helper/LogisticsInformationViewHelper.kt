/*
 * Fills a LinearLayout with one parcel row per shipment item, each built by ParcelViewFactory. A
 * row shows the item count, a readable state label, and the courier company and number. Clicking a
 * row opens LogisticsInfoActivity for that shipment.
 */
package com.veldatia.one.app.goods.ui.helper

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.app.account.order.model.ShipmentsItem
import com.veldatia.one.app.goods.ui.activity.LogisticsInfoActivity
import com.belnofen.common_library.utils.ViewUtils

class LogisticsInformationViewHelper(var context: Context?) {

    fun setLogisticsInformation(parent: LinearLayout?, response: List<ShipmentsItem>?) {
        // Clearing first makes repeated calls replace the rows rather than append to them. A null
        // list leaves the parent empty.
        parent?.removeAllViews()
        // Only the last item gets isEnd true. For three items, that is index 2.
        response?.forEachIndexed { index, data ->
            parent?.addView(
                createParcelView(
                    response.size - 1 == index,
                    data
                )
            )
        }
    }

    private fun createParcelView(isEnd: Boolean, data: ShipmentsItem): View {
        // corp_url is passed in the factory's image URL slot.
        val parcelView = ParcelViewFactory.createParcelView(
            context, isEnd,
            data.shipped_count,
            getLogisticsStatus(data.state),
            data.corp_name, data.corp_no, data.corp_url
        )
        // The factory inflates without a parent, so the layout params and margins are set here.
        parcelView.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = ViewUtils.dip2px(21f)
                leftMargin = ViewUtils.dip2px(17f)
            }
        parcelView.setOnAvoidMultipleClickListener {
            LogisticsInfoActivity.start(
                context,
                data.id,
                data.corp_url,
                data.shipped_count
            )
        }
        return parcelView
    }

    /**
     * Any state string not listed falls back to the default label instead of failing.
     */
    private fun getLogisticsStatus(status: String): String {
        return when (status) {
            "initial" -> "未发货"
            "sent" -> "已发货"
            "resent" -> "已重新发货"
            "returned" -> "已接受"
            "finished" -> "已完成"
            "review" -> "待审查"
            "refund" -> "已退款"
            "processing" -> "处理中"
            else -> "暂无"
        }
    }
}
