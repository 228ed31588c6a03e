/*
 * Shows a full-width banner image built from the first entry of the shop list, with its height
 * scaled to the photo's aspect ratio. A click marks live-room links with a source key, logs an
 * analytics event, opens the exhibit through ShopUtils, and reports the banner id. The caller
 * chooses the view type.
 */
package com.veldatia.one.app.shop.adapter.newadapter

import android.content.Context
import android.widget.ImageView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.shop.adapter.base.BaseDelegateAdapter
import com.veldatia.one.app.shop.model.ShopEntriesBean
import com.veldatia.one.utils.ShopUtils
import com.belnofen.common_library.utils.ListUtil
import com.umeng.analytics.MobclickAgent

class ShopMainPageAdapter(
    mContext: Context, mCount: Int,
    private val shopHome: ShopEntriesBean, mViewTypeItem: Int
) : BaseDelegateAdapter(mContext, SingleLayoutHelper(),
    R.layout.item_shop_main_page, mCount, mViewTypeItem) {

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val img = holder?.getView<ImageView?>(R.id.img_main_page)
        val layoutParams = img?.layoutParams
        layoutParams?.let { params ->
            img?.let { i ->
                params.width = com.belnofen.common_library.utils.ViewUtils.getScreenWidth(mContext)
                // If the list is empty, the image gets the screen width but no picture, no height
                // change and no click listener.
                if (!ListUtil.isEmpty(shopHome.list)) {
                    val bean = shopHome.list[0]
                    // The height scales the photo's ratio to the screen width. For example, a
                    // 1080px screen and a 750x400 photo give 1080 * (400 / 750) = 576.
                    params.height = ((params.width * (bean.default_photo_height.toFloat() / bean.default_photo_width)).toInt())
                    ImageLoaderProxy.load(bean.default_photo_url, i)
                    i.setOnAvoidMultipleClickListener {
                        bean.toShowcase().exhibit?.let {
                            if (it.isNotEmpty()) {
                                // For live-room links, the source key is stored before
                                // handleExhibit runs, so the value is already in place when the
                                // live page opens.
                                if (it.startsWith("boohee://live/")) {
                                    AppConfig.getInstance().put("app_live_view", "store_page_banner")
                                }
                            }
                        }
                        MobclickAgent.onEvent(mContext, "shop_clickBigBanner")
                        ShopUtils.handleExhibit(mContext, bean.toShowcase())
                        SensorsUtils.toStoreBanner(mContext, bean.id.toString())
                    }
                }
            }
        }
    }
}
