/*
 * Shows a single promotion banner in a vlayout delegate list through a SingleLayoutHelper.
 * onBindViewHolder scales the banner height to the ratio given in photo_size and loads
 * background_image with rounded corners. On tap it reports a click through SensorsUtils, then
 * opens a single-product or multiple-product page chosen by data.category. The page receives the
 * title, the image, labels parsed as an integer, and photo_size.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.util.Log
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
import com.veldatia.one.shop.util.toMultipleProductPageActivity
import com.veldatia.one.shop.util.toSingleProductPageActivity
import com.belnofen.common_library.utils.ViewUtils

class ShopPromotionPageAdapter(
    mContext: Context,
    mCount: Int,
    private val shopHome: ShopEntriesBean
) : BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.item_shop_image_page, mCount, 103) {

    /**
     * Example: 1080 − 102 = 978 px at density 3.
     */
    private var imgWidth = ViewUtils.getScreenWidth(mContext) - dp2px(34f)

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val imgShop = holder?.getView<ImageView>(R.id.img_shop)
        try {
            // photo_size is split on "x" into width and height. With "750x400" the height is 978 ×
            // 400 / 750 = 521 px; multiplying first keeps integer precision. Any other number of
            // parts leaves the height alone. A non-numeric part or a zero width throws, the throw
            // is caught, and the layout height stays as it was.
            shopHome?.data?.photo_size?.split("x")?.also { sizeString ->
                if (sizeString.size == 2) {
                    val imgHeight = imgWidth * sizeString[1].toInt() / sizeString[0].toInt()
                    imgShop?.layoutParams?.height = imgHeight
                }
            }
        } catch (e: Exception) {
        }
        ImageLoaderProxy.loadRoundedCorners(mContext, shopHome.background_image, ViewUtils.dip2px(6f), 0, imgShop)
        imgShop?.setOnAvoidMultipleClickListener {
            // With null data or category the tap does nothing, and no analytics event is sent.
            shopHome.data?.category?.let { category ->
                SensorsUtils.app_click_store_activity(shopHome?.title, "Category", shopHome.data.labels)
                // "single" and "package" share the single-product page, and "spec" opens the
                // multiple-product page. Any other category only records the click event.
                when (category) {
                    "single", "package" -> {
                        try {
                            // Null labels become 0. Non-numeric labels throw
                            // NumberFormatException, which is caught, so no page opens.
                            toSingleProductPageActivity(
                                shopHome.title, shopHome.background_image,
                                (shopHome.data?.labels ?: "0").toInt(), shopHome.data?.photo_size
                            )
                        } catch (e: Exception) {
                        }
                    }
                    "spec" -> {
                        try {
                            toMultipleProductPageActivity(
                                shopHome.title, shopHome.background_image,
                                (shopHome.data?.labels ?: "0").toInt(), shopHome.data?.photo_size
                            )
                        } catch (e: Exception) {
                            Log.w("ShopPromotionPageAdapter", "Cannot open multiple-product page", e)
                        }
                    }
                }
            }
        }
    }
}
