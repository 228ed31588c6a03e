/*
 * Shows one shop-home module as a single block laid out by vlayout's SingleLayoutHelper, with the
 * module title and two banners taken from the first two entries of shopHome.list. The block's
 * vertical padding comes from the module's own margins. Each banner's height is derived from the
 * screen width. Tapping a banner opens it as a showcase and then reports its id through
 * SensorsUtils. The item count, layout resource and the value 118 are handed to
 * BaseDelegateAdapter.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.boohee_shop.shop_cart.entity.ShopListBean
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.utils.ShopUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.belnofen.common_library.extensionfunc.paddingTopAndBottom
import com.belnofen.common_library.extensionfunc.toPx
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

/**
 * Description : 自定义模块Banner
 */
class JustifyAdapter(mContext: Context, mCount: Int, private val shopHome: ShopEntriesBean) :
        BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.shope_item_justify_banner, mCount, 118) {

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        holder?.getView<ViewGroup>(R.id.shop_item_justify_root)?.let {
            // Padding is reapplied on every bind from the module's margin getters, after
            // conversion with toPx.
            it.paddingTopAndBottom((shopHome.getMarginTop(15).toPx()), shopHome.getMarginBottom(0).toPx())
        }
        val title = holder?.getView<TextView>(com.veldatia.boohee_shop.R.id.tv_title)
        val secondBanner = holder?.getView<RoundedImageView>(R.id.second_banner)
        val firstBanner = holder?.getView<RoundedImageView>(R.id.first_banner)
        title?.setNoEmptyTextV2(shopHome.data.title)
        // Both banners are filled only when the list has two or more entries. With zero or one
        // entry, neither banner is bound, so each keeps what the layout or an earlier bind gave
        // it.
        if (ListUtil.getSize(shopHome.list) >= 2) {
            firstBanner?.let { initSingleBanner(it, shopHome.list[0]) }
            secondBanner?.let { initSingleBanner(it, shopHome.list[1]) }
        }
    }

    private fun initSingleBanner(banner: RoundedImageView, data: ShopListBean) {
        // The height is half of the screen width minus 44 dp, which gives a 2:1 image. For
        // example, on a 1080 px screen at density 3 the result is (1080-132)/2 = 474 px. Only the
        // height is changed, so the banner's width stays as the layout defines it.
        val margin = ViewUtils.dip2px(mContext,44f)
        val width = ViewUtils.getScreenWidth(mContext) - margin
        val height = width / 2
        val layoutParams = banner.layoutParams
        layoutParams.height = height
        banner.layoutParams = layoutParams
        ImageLoaderProxy.load(data.default_photo_url,R.drawable.img_store_placeholder,banner)
        // A tap first hands the entry to ShopUtils.handleExhibit as a showcase, and then records
        // the banner id with SensorsUtils.toStoreBanner.
        banner.setOnAvoidMultipleClickListener {
            ShopUtils.handleExhibit(mContext,data.toShowcase())
            SensorsUtils.toStoreBanner(data.id.toString())
        }
    }
}
