/*
 * Binds a single banner carousel for a shop page section from one ShopEntriesBean. On bind it
 * sizes the banner to the screen width minus 34dp, with the height scaled to the first entry's
 * photo ratio. It then turns every entry into a BannerData page and routes taps back to the
 * matching entry by index, tracking each tap and handing that entry's showcase to
 * ShopUtils.handleExhibit.
 */
package com.veldatia.one.app.shop.adapter.newadapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.core.util.AppConfig
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.widget.CommonBanner
import com.veldatia.one.app.shop.adapter.base.BaseDelegateAdapter
import com.veldatia.one.app.shop.model.ShopEntriesBean
import com.veldatia.one.utils.ShopUtils
import com.belnofen.common_library.model.other.DiscoverRecommend
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.umeng.analytics.MobclickAgent
import com.youth.banner.listener.OnBannerListener

class ShopSecondPageAdapter(
    mContext: Context,
    mCount: Int,
    private val shopHome: ShopEntriesBean,
    mViewTypeItem: Int,
) :
    BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.item_shop_second_page, mCount, mViewTypeItem) {

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        (holder?.getView(R.id.shop_second_banner) as? CommonBanner)?.apply {
            initTopBanner(this, shopHome)
        }
    }


    private fun initTopBanner(vp_banner: CommonBanner, shopHome: ShopEntriesBean) {
        val layoutParams = vp_banner.layoutParams
        layoutParams.width = ViewUtils.getScreenWidth(vp_banner.context) -
                ViewUtils.dip2px(vp_banner.context, 34f)
        if (!ListUtil.isEmpty(shopHome.list)) {
            // Only the first entry's photo ratio sets the height for every page; e.g. a width of
            // 1000px and a 750x500 photo give 1000 * (500/750) = 666px.
            layoutParams.height = (layoutParams.width * ((shopHome.list[0]
                ?.default_photo_height)?.toFloat()!!.div(((shopHome.list[0]?.default_photo_width)!!)))).toInt()
        }
        // Pages keep the order of shopHome.list, so the page index the listener below receives
        // points at the same entry.
        val list = shopHome.list.map {
            DiscoverRecommend.BannerData(it.page_title, it.exhibit, it.default_photo_url)
        }
        vp_banner.bannerView.setOnBannerListener {
            if (!TextUtils.isEmpty(shopHome.list[it]?.toShowcase()?.exhibit)) {
                val exhibit = shopHome.list[it].toShowcase().exhibit
                if (exhibit.startsWith("boohee://live/")) {
                    // Stored before handleExhibit runs, so the live source is already recorded
                    // when the exhibit opens.
                    AppConfig.getInstance().put("app_live_view", "store_page_banner")
                }
            }
            MobclickAgent.onEvent(vp_banner.context, "shop_clickBigBanner")
            ShopUtils.handleExhibit(vp_banner.context, shopHome.list[it]?.toShowcase())
            SensorsUtils.toStoreBanner(vp_banner.context, shopHome.list[it].id.toString())
        }
        vp_banner.setData(list)
    }
}
