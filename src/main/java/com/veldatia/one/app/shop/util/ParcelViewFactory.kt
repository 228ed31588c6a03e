/*
 * Builds one standalone view for a single parcel by inflating a layout, filling its count, status,
 * courier and image fields, and hooking up a copy button for the tracking number. The view is
 * returned unattached, so the caller adds it to a container.
 */
package com.veldatia.one.app.shop.util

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

/**
 * 包裹的 View
 */
class ParcelViewFactory {
    companion object {
        @JvmStatic
        @SuppressLint("InflateParams")
        fun createParcelView(
            context: Context?,
            isEnd: Boolean,
            parcelCount: Int,
            logisticsStatus: String?,
            courierCompany: String?,
            courierNumber: String?,
            parcelImageUrl: String?
        ): View {
            // Inflates with a null parent, so the root's layout attributes get no parent params
            // and the view is not attached. The lint suppression above covers this.
            val parcelView = LayoutInflater.from(context).inflate(R.layout.item_parcel, null)
            val parcelImageView: ImageView = parcelView.findViewById(R.id.iv_parcel)
            val copyIv: ImageView = parcelView.findViewById(R.id.iv_copy)
            val parcelCountTv: TextView = parcelView.findViewById(R.id.tv_parcel_count)
            val logisticsStatusTv: TextView = parcelView.findViewById(R.id.tv_logistics_status)
            val courierCompanyTv: TextView = parcelView.findViewById(R.id.tv_courier_company)
            val courierNumberTv: TextView = parcelView.findViewById(R.id.tv_courier_number)
            // This divider id comes from a different module's R class than the other views use.
            val lineView: View = parcelView.findViewById(com.veldatia.boohee_shop.R.id.view_line)

            if (isEnd) {
                // INVISIBLE hides the divider for the last parcel but keeps its space, so the row
                // height stays the same.
                lineView.visibility = View.INVISIBLE
            }
            copyIv.setOnAvoidMultipleClickListener {
                // Copies whatever the courier-number TextView shows at click time, not the
                // courierNumber argument directly.
                courierNumberTv.copyText()
                BHToastUtil.show("复制成功")
            }
            // For example, a parcelCount of 3 displays "3件商品".
            parcelCountTv.setNoEmptyText("${parcelCount}件商品")
            logisticsStatusTv.setNoEmptyText(logisticsStatus)
            courierCompanyTv.setNoEmptyText(courierCompany)
            courierNumberTv.setNoEmptyText(courierNumber)
            ImageLoaderProxy.loadRoundedCorners(context, parcelImageUrl, 6, 0, parcelImageView)
            return parcelView
        }
    }
}
