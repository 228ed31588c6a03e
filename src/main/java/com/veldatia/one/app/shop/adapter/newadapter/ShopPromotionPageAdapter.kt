/*
 * Shows a promotion image with rounded corners under view type 103. Its height is derived from a
 * "WxH" photo_size string and the available screen width. Tapping the image sends an analytics
 * event, then chooses a single-product or multiple-product page from the data's category. The
 * category id for that page comes from parsing labels as an integer.
 */
package com.veldatia.one.app.shop.adapter.newadapter

import android.content.Context
import android.util.Log
import android.widget.ImageView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.shop.adapter.base.BaseDelegateAdapter
import com.veldatia.one.app.shop.model.ShopEntriesBean
import com.veldatia.one.shop.util.toMultipleProductPageActivity
import com.veldatia.one.shop.util.toSingleProductPageActivity
import com.belnofen.common_library.utils.ViewUtils

class ShopPromotionPageAdapter(
    mContext: Context, mCount: Int,
    private val shopHome: ShopEntriesBean
) : BaseDelegateAdapter(mContext, SingleLayoutHelper(),
    R.layout.item_shop_image_page, mCount, 103) {

    private var imgWidth = 0

    init {
        // The image width is the screen width less 34dp of horizontal spacing.
        imgWidth = ViewUtils.getScreenWidth(mContext) - dp2px(34f)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val img = holder?.getView<ImageView>(R.id.img_shop)
        try {
            shopHome.data?.photo_size?.let {
                // photo_size is expected as width and height joined by "x". With "750x300" and
                // imgWidth 978, the height is 300 * 978 / 750 = 391. Multiplying before dividing
                // keeps the integer result close to the true value.
                val photoSizes = it.split("x")
                if (photoSizes.size == 2) {
                    // Non-numeric parts or a zero width throw here. The empty catch below then
                    // leaves the view's height unchanged.
                    val imgHeight = photoSizes[1].toInt() * imgWidth / photoSizes[0].toInt()
                    img?.let {
                        it.layoutParams?.let { params ->
                            params.height = imgHeight
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
        }
        // The image is loaded whether or not the height could be worked out.
        ImageLoaderProxy.loadRoundedCorners(mContext, shopHome.background_image, ViewUtils.dip2px(6f), 0, img)

        img?.setOnAvoidMultipleClickListener {
            shopHome.data?.category?.let {
                // The analytics event fires for any non-null category, including ones that match
                // no branch below.
                SensorsUtils.app_click_store_activity(shopHome.title, "Category", shopHome.data.labels)
                // "single" and "package" both open the single-product page, and "spec" opens the
                // multiple-product page. Any other value does nothing more.
                when (it) {
                    "single", "package" -> {
                        try {
                            // A null or non-numeric labels value throws NumberFormatException,
                            // which is caught, so the tap opens nothing.
                            val categoryId = Integer.parseInt(shopHome.data?.labels)
                            //分类
                            toSingleProductPageActivity(
                                shopHome.title, shopHome.background_image, categoryId, shopHome.data?.photo_size
                            )
                        } catch (e: Exception) {
                        }
                    }
                    "spec" -> {
                        try {
                            val categoryId = Integer.parseInt(shopHome.data?.labels)
                            //分类
                            toMultipleProductPageActivity(
                                shopHome.title, shopHome.background_image, categoryId, shopHome.data?.photo_size
                            )
                        } catch (e: Exception) {
                            // Only this branch logs a failure; the same failure in the
                            // single-product branch is swallowed without a log.
                            Log.w("ShopPromotionPageAdapter", "Cannot open multiple-product page", e)
                        }
                    }

                }
            }


        }
    }

}
