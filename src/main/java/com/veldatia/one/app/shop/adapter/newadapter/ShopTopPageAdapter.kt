/*
 * Binds one tappable, rounded image card for a shop activity entry. Its width is fixed at screen
 * width minus 34dp when the adapter is built, and its height follows the entry's photo_size ratio.
 * A tap parses data.labels as an integer, reports the click, and opens the hot-recommend product
 * list with the entry's title, labels, background image and photo_size.
 */
package com.veldatia.one.app.shop.adapter.newadapter

import android.content.Context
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
import com.veldatia.one.shop.util.toHotRecommendProductActivity
import com.belnofen.common_library.utils.ViewUtils

class ShopTopPageAdapter(mContext: Context, mCount: Int, private val shopHome: ShopEntriesBean) :
    BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.item_shop_image_page, mCount, 104) {

    private val imgWidth = ViewUtils.getScreenWidth(mContext) - 34f.dp2px()

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val img = holder?.getView(R.id.img_shop) as ImageView?
        try {
            val size = shopHome.data?.photo_size?.split("x")
            size?.apply {
              if (this.size == 2) {
                  // photo_size is read as width "x" height, with integer math: imgWidth 1000 and
                  // "750x500" give 1000 * 500 / 750 = 666. A missing or non-numeric part throws,
                  // the catch swallows it, and the layout keeps its inflated height.
                  val imgHeight = imgWidth * Integer.parseInt(size[1]) / Integer.parseInt(size[0])
                  img?.layoutParams?.apply {
                      height = imgHeight
                  }
              }
            }
        } catch (e: Exception) {
        }
        ImageLoaderProxy.loadRoundedCorners(mContext, shopHome.background_image, ViewUtils.dip2px(6f), 0, img)
        img?.setOnAvoidMultipleClickListener {
            try {
                // If labels is null or not a number, parseInt throws and the catch drops the tap,
                // so neither tracking nor navigation happens.
                val labels = Integer.parseInt(shopHome.data?.labels)
                SensorsUtils.app_click_store_activity(shopHome.title, "list", shopHome.data.labels)
                //全名型活动: 根据labels跳转到对应页面
                toHotRecommendProductActivity(
                    shopHome.title,
                    labels,
                    shopHome.background_image,
                    shopHome.data?.photo_size,
                    "list_goods"
                )
            } catch (e: Exception) {
            }
        }
    }
}
