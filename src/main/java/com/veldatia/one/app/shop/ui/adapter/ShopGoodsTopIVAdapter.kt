/*
 * Shows one rounded banner image for a goods block in a single-item section, with its height
 * scaled so the image keeps the width-to-height ratio given in photo_size. The init block computes
 * the display width once from the screen width. Each bind reads that width to set the view height,
 * hides the image when background_image is empty, and wires a click that reports the event and
 * opens the hot-recommend product list.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.one.app.shop.entity.GoodsResp
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.shop.util.toHotRecommendProductActivity
import com.belnofen.common_library.utils.ViewUtils

class ShopGoodsTopIVAdapter(mContext: Context, private val item: GoodsResp) :
        BaseDelegateAdapter(mContext, SingleLayoutHelper(),
                R.layout.item_shop_image_page, 1, 110) {
    private var imgWidth: Int = 0

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val img_shop = holder?.getView<ImageView>(R.id.img_shop)
        try {
            // photo_size has the form "<width>x<height>"; scale the height to the image width
            item.data?.photo_size?.split("x")?.apply {
                if (size == 2) {
                    // Example: "750x300" with imgWidth 341 gives 300*341/750 = 136 (integer math,
                    // multiplied before dividing). A non-numeric part or a zero width throws, and
                    // the empty catch leaves the height as it was.
                    val i = this[1].toInt() * imgWidth / this[0].toInt()
                    img_shop?.layoutParams?.height = i
                }
            }
        } catch (e: Exception) {
        }

        if (TextUtil.isEmpty(item.background_image)) {
            img_shop?.visibility = View.GONE
        } else {
            img_shop?.visibility = View.VISIBLE
            ImageLoaderProxy.loadRoundedCorners(mContext, item.background_image, ViewUtils.dip2px(6f), 0, img_shop)
        }
        img_shop?.setOnAvoidMultipleClickListener {
            try {
                // Missing labels fall back to "0", but non-numeric labels throw in toInt and the
                // catch drops the whole click, so neither the event nor the navigation happens.
                val labels = item.data?.labels ?: "0"
                val parseInt = labels.toInt()
                val title = item.title ?: "人气推荐"
                // The event receives the raw labels, which may be null, not the "0" fallback.
                SensorsUtils.app_click_store_activity(title, "recommend", item.data?.labels)
                toHotRecommendProductActivity(title, parseInt, item.background_image, item.data?.photo_size, "recommend_goods")
            } catch (e: Exception) {
            }
        }
    }

    init {
        // The init block runs after imgWidth's initializer, so this value replaces the 0 before
        // any bind reads it.
        imgWidth = ViewUtils.getScreenWidth(mContext) - 34f.dp2px()
    }
}
