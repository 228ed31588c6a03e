/*
 * Builds one parcel row from the item_parcel layout and fills its image, texts and copy action
 * from plain values. Each call inflates a new view with no parent, so the caller must attach it
 * and give it layout params.
 */
package com.veldatia.one.app.goods.ui.helper

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.copyText
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R

class ParcelViewFactory {
    companion object {
        @SuppressLint("InflateParams")
        @JvmStatic
        fun createParcelView(
            context: Context?,
            isEnd: Boolean,
            parcelCount: Int,
            logisticsStatus: String?,
            courierCompany: String?,
            courierNumber: String?,
            parcelImageUrl: String?
        ): View {
            // Inflating with a null root drops the layout's root params, which is why the lint
            // warning is suppressed above.
            val view = LayoutInflater.from(context).inflate(R.layout.item_parcel, null)
            val parcelIv: ImageView = view.findViewById(R.id.iv_parcel)
            val copyIv: ImageView = view.findViewById(R.id.iv_copy)
            val parcelCountTv: TextView = view.findViewById(R.id.tv_parcel_count)
            val logisticsStatusTv: TextView = view.findViewById(R.id.tv_logistics_status)
            val courierCompanyTv: TextView = view.findViewById(R.id.tv_courier_company)
            val courierNumberTv: TextView = view.findViewById(R.id.tv_courier_number)
            val lineView: View = view.findViewById(R.id.view_line)

            // The last row hides its connector line. INVISIBLE still keeps the space the line
            // takes up.
            if (isEnd) {
                lineView.visibility = View.INVISIBLE
            }
            // The copy icon copies whatever the number text view currently shows, then shows a
            // toast.
            copyIv.setOnAvoidMultipleClickListener(
                action = {
                    courierNumberTv.copyText()
                    BHToastUtil.show("复制成功")
                }
            )

            // A count of 2 becomes "2件商品".
            parcelCountTv.setNoEmptyText("${parcelCount}件商品")
            logisticsStatusTv.setNoEmptyText(logisticsStatus)
            courierCompanyTv.setNoEmptyText(courierCompany)
            courierNumberTv.setNoEmptyText(courierNumber)
            // The image is loaded with rounded corners into the parcel icon from the given URL,
            // which may be null.
            ImageLoaderProxy.loadRoundedCorners(
                context,
                parcelImageUrl,
                6, 0, parcelIv
            )
            return view
        }
    }
}
