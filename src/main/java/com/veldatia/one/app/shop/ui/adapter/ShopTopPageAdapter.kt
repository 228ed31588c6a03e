/*
 * Binds one rounded image block whose height follows `data.photo_size` and which opens a
 * hot-recommend product list when tapped. The width is fixed once at construction, and each bind
 * sets the padding, the height, the image and the click handler.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.shop.util.toHotRecommendProductActivity
import com.belnofen.common_library.extensionfunc.paddingTopAndBottom
import com.belnofen.common_library.extensionfunc.toPx
import com.belnofen.common_library.utils.ViewUtils

/**
 * 顶部 单图片样式
 */
class ShopTopPageAdapter(mContext: Context, mCount: Int, private val shopHome: ShopEntriesBean) : BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.item_shop_image_page, mCount, 104) {

    /**
     * Computed once per adapter as the screen width minus 34dp.
     */
    private val imgWidth = ViewUtils.getScreenWidth(mContext) - dp2px(34f)

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        holder?.getView<ViewGroup>(R.id.item_shop_image_root)?.paddingTopAndBottom(
                shopHome.getMarginTop(15).toPx(),
                shopHome.getMarginBottom(0).toPx())
        val img = holder?.getView<ImageView>(R.id.img_shop)
        try {
            // `photo_size` is read as "widthxheight", e.g. "750x400" with 978px gives 400 × 978 /
            // 750 = 521px. Multiplying before dividing keeps integer precision.
            val list = shopHome.data?.photo_size?.split("x")
            // Any other shape leaves the height unchanged. A non-numeric part or a zero width
            // throws, the exception is swallowed, and the height is also left unchanged.
            if (list?.size == 2) {
                val height: Int = list[1].toInt() * imgWidth / list[0].toInt()
                img?.layoutParams?.height = height
            }
        } catch (e: Exception) {
        }
        ImageLoaderProxy.loadRoundedCorners(mContext, shopHome.background_image, ViewUtils.dip2px(6f), 0, img)
        img?.setOnAvoidMultipleClickListener {
            try {
                // With no data, `labels` falls back to "0". A non-numeric label throws in `toInt`,
                // and the catch turns the tap into a no-op.
                val labels = shopHome.data?.labels ?: "0"
                val id = labels.toInt()
                SensorsUtils.app_click_store_activity(shopHome.title, "list", shopHome.data.labels)
                toHotRecommendProductActivity(shopHome.title, id, shopHome.background_image, shopHome.data?.photo_size, "list_goods")
            } catch (e: Exception) {
            }
        }
    }


}
