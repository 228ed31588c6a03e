/*
 * Binds a block with a title, a swiping banner on the left built from `shopHome.list`, and two
 * stacked images on the right taken from the first two `plugin_list` entries. All three columns
 * share a width of half the screen minus 44dp. The banner is 1.518 times as tall as it is wide.
 * Each side image is half of that height minus 10dp, so the pair with a gap between them lines up
 * with the banner. Clicks on any image go through `ShopUtils.handleExhibit` and are reported with
 * `SensorsUtils.toStoreBanner`.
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
import com.veldatia.one.app.common.widget.CommonRadiusBannerV2
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.utils.ShopUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.belnofen.common_library.extensionfunc.paddingTopAndBottom
import com.belnofen.common_library.extensionfunc.toPx
import com.belnofen.common_library.model.other.DiscoverRecommend
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

class ThreeBannerAdapter(mContext: Context, mCount: Int, private val shopHome: ShopEntriesBean) : BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.shope_item_three_banner, mCount, 117) {

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        holder?.getView<ViewGroup>(R.id.shop_item_three_root)?.paddingTopAndBottom(
                shopHome.getMarginTop(15).toPx(),
                shopHome.getMarginBottom(0).toPx())
        holder?.getView<TextView>(com.veldatia.boohee_shop.R.id.tv_title)?.apply {
            setNoEmptyTextV2(shopHome.data.title)
        }
        val vp_banner = holder?.getView<CommonRadiusBannerV2>(R.id.first_banner)
        val second_banner = holder?.getView<RoundedImageView>(R.id.second_banner)
        val third_banner = holder?.getView<RoundedImageView>(R.id.third_banner)
        vp_banner?.apply {
            initBanner(this, shopHome)
        }
        // The side images are bound only when `plugin_list` has at least two entries. Otherwise
        // both are left untouched, and any entries beyond the second are ignored.
        if (ListUtil.getSize(shopHome.plugin_list) >= 2) {
            second_banner?.apply {
                initSingleBanner(this, shopHome.plugin_list[0])
            }
            third_banner?.apply {
                initSingleBanner(this, shopHome.plugin_list[1])
            }
        }

    }

    /**
     * Sizes one side image to half the banner's height and links its tap to that entry's showcase.
     */
    private fun initSingleBanner(second_banner: RoundedImageView, data: ShopListBean) {
        // banner 宽度屏幕的一半，并减掉padding
        val imgWidth = (ViewUtils.getScreenWidth(mContext) - ViewUtils.dip2px(mContext, 44f)) / 2
        //930x1412
        val layoutParams = second_banner.layoutParams
        // Example: on a 1080px screen at density 3, the width is (1080 − 132) / 2 = 474px, and the
        // full height is 474 × 1.518 = 719px after truncation.
        val imgHeight = (imgWidth * 1.518).toInt()
        // (719 − 30) / 2 = 344px, so the two images plus a 30px gap come to 718px, within a pixel
        // of the banner. This uses the `dip2px` overload without a context.
        layoutParams.height = (imgHeight - ViewUtils.dip2px(10f)) / 2
        second_banner.layoutParams = layoutParams
        ImageLoaderProxy.load(data.default_photo_url, R.drawable.img_store_placeholder, second_banner)
        second_banner.setOnAvoidMultipleClickListener {
            ShopUtils.handleExhibit(mContext, data.toShowcase())
            SensorsUtils.toStoreBanner(data.id.toString())
        }
    }

    /**
     * Gives the carousel the same width-derived height as a full side column, then loads one slide
     * per `shopHome.list` entry.
     */
    private fun initBanner(vp_banner: CommonRadiusBannerV2, shopHome: ShopEntriesBean) {
        // banner 宽度屏幕的一半 并减掉padding
        val imgWidth = (ViewUtils.getScreenWidth(vp_banner.context) - ViewUtils.dip2px(vp_banner.context, 44f)) / 2
        //930x1412
        val frameLayoutParams = vp_banner.layoutParams
        val imgHeight = (imgWidth * 1.518).toInt()
        frameLayoutParams.height = imgHeight
        vp_banner.layoutParams = frameLayoutParams

        val data = shopHome.list.map {
            DiscoverRecommend.BannerData(it.page_title, it.exhibit, it.default_photo_url)
        }
        // `position` indexes `shopHome.list`, relying on `data` being mapped from it in the same
        // order.
        vp_banner.bannerView.setOnBannerListener { position ->
            ShopUtils.handleExhibit(vp_banner.context, shopHome.list[position].toShowcase())
            SensorsUtils.toStoreBanner(shopHome.list[position].id.toString())
        }
        vp_banner.setData(data)
    }


}
