/*
 * Shows one banner image as a single-item section. Its height is scaled to the screen width minus
 * 34 dp, using the aspect ratio in data.photo_size. The image is hidden when background_image is
 * empty and is otherwise loaded with rounded corners. A tap reads data.labels as a numeric group
 * id, reports the click, and then opens the hot-recommend product screen.
 */
package com.veldatia.one.app.shop.adapter.newadapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.shop.adapter.base.BaseDelegateAdapter
import com.veldatia.one.app.shop.model.GoodsResp
import com.veldatia.one.shop.util.toHotRecommendProductActivity
import com.belnofen.common_library.utils.ViewUtils

class ShopGoodsTopIVAdapter(mContext: Context, private val item: GoodsResp) :
    BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.item_shop_image_page, 1, 110) {
    private var imgWidth = ViewUtils.getScreenWidth(mContext) - dp2px(34f)
    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val img = holder?.getView<ImageView>(R.id.img_shop)
        try {
            val photoSize = item.data?.photo_size
            photoSize?.run {
                // photo_size is read as width x height. For example, "750x300" with an imgWidth of
                // 1000 gives 300 * 1000 / 750 = 400. Multiplying before dividing keeps integer
                // precision. Non-numeric parts or a zero width throw, and the catch leaves the
                // height unchanged.
                val sizeList = photoSize.split("x")
                if (sizeList.size == 2) {
                    val imgSize = sizeList[1].toInt() * imgWidth / sizeList[0].toInt()
                    img?.layoutParams?.height = imgSize
                }
            }
        } catch (e: Exception) {
        }

        if (TextUtil.isEmpty(item.background_image)) {
            img?.visibility = View.GONE
        } else {
            img?.visibility = View.VISIBLE
            ImageLoaderProxy.loadRoundedCorners(
                mContext,
                item.background_image,
                ViewUtils.dip2px(6f), 0,
                img)
        }
        img?.setOnAvoidMultipleClickListener {
            try {
                // Parsing runs first, so null or non-numeric labels throw before anything else
                // runs. The catch swallows the error and the tap does nothing: no tracking event
                // is sent and no screen opens.
                val groupId = Integer.parseInt(item.data?.labels)
                val title = item.title ?: "人气推荐"
                val labels = item.data?.labels
                SensorsUtils.app_click_store_activity(title, "recommend", labels)
                toHotRecommendProductActivity(title, groupId,
                        item.background_image, item.data?.photo_size, "recommend_goods")
            } catch (e: Exception) {
            }
        }
    }
}
