/*
 * Binds one shop-home item: a full-width top banner built from the bean's list and an optional
 * day/hour/minute/second countdown. The banner height comes from the first list item's photo
 * ratio, and a click on page pos acts on list[pos]. The countdown observes the shared
 * BHTimingUtils.liveData, using the context as lifecycle owner. On each emission it recomputes the
 * remaining time from countdown_at, the current clock and diffTime.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.widget.CommonBanner
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.utils.ShopUtils
import com.belnofen.common_library.extensionfunc.paddingTopAndBottom
import com.belnofen.common_library.extensionfunc.toPx
import com.belnofen.common_library.model.other.DiscoverRecommend
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.umeng.analytics.MobclickAgent

class ShopMainPageAdapter(mContext: Context, mCount: Int, private val shopHome: ShopEntriesBean, mViewTypeItem: Int,
                          val diffTime: Long) :
        BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.item_shop_main_page_2, mCount, mViewTypeItem) {

    /**
     * Observer registered by the latest bind. It is kept so that a rebind removes it first,
     * leaving at most one observer from this adapter on the live data.
     */
    private var countDownObserver: Observer<Long?>? = null

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        holder?.apply {
            getView<ViewGroup>(R.id.item_shop_main_page_2_root)?.paddingTopAndBottom(
                    shopHome.getMarginTop(15).toPx(), shopHome.getMarginBottom(0).toPx())
        }
        val vpBanner: CommonBanner? = holder?.getView(R.id.shop_main_banner)
        val countDownView: View? = holder?.getView(R.id.cl_banner_count_down)
        val mDay: TextView? = holder?.getView(R.id.tv_grid_day)
        val mHour: TextView? = holder?.getView(R.id.tv_grid_hour)
        val mMinute: TextView? = holder?.getView(R.id.tv_grid_minus)
        val mSeconds: TextView? = holder?.getView(R.id.tv_grid_seconds)
        vpBanner?.apply {
            // Any exception from banner or countdown setup is caught and logged, so the item may
            // be left partly configured.
            try {
                initTopBanner(this, shopHome)
                initCountDown(shopHome, countDownView as LinearLayout?, mDay, mHour, mMinute, mSeconds)
            } catch (e: Exception) {
                Log.e("ShopMainPageAdapter", "banner or countdown setup failed", e)
            }
        }
    }

    private fun initCountDown(shopHome: ShopEntriesBean, countDownView: LinearLayout?, mDay: TextView?,
                              mHour: TextView?, mMinute: TextView?, mSeconds: TextView?) {
        // Runs only with a non-empty countdown_at and a context that is a LifecycleOwner;
        // otherwise the countdown row is hidden.
        if (!TextUtils.isEmpty(shopHome.data?.countdown_at) && mContext is LifecycleOwner) {
            countDownObserver?.let { BHTimingUtils.liveData?.removeObserver(it) }
            val observer = object : Observer<Long?> {
                override fun onChanged(time: Long?) {
                    // remaining seconds until the countdown target
                    val c = (TimeUtils.string2MillisV2(shopHome.data.countdown_at,
                            DateFormatUtils.UTC_FORMAT) - (diffTime + System.currentTimeMillis())) / 1000
                    // Remaining seconds are split into zero-padded fields: c = 93784 shows 01
                    // days, 02 hours, 03 minutes and 04 seconds. At zero or below, the row is
                    // hidden.
                    if (c > 0) {
                        countDownView?.visibility = View.VISIBLE
                        mDay?.text = String.format("%02d", c / 86400)
                        mHour?.text = String.format("%02d", c % 86400 / 3600)
                        mMinute?.text = String.format("%02d", c % 86400 % 3600 / 60)
                        mSeconds?.text = String.format("%02d", c % 86400 % 3600 % 60)
                    } else {
                        countDownView?.visibility = View.GONE
                    }
                }

            }
            countDownObserver = observer
            // Tied to the context's lifecycle, so LiveData stops delivering to this observer once
            // that owner is destroyed.
            BHTimingUtils.liveData?.observe(mContext as LifecycleOwner, observer)
        } else {
            countDownView?.visibility = View.GONE
        }

    }

    private fun initTopBanner(vp_banner: CommonBanner, shopHome: ShopEntriesBean) {
        val params = vp_banner.layoutParams as ConstraintLayout.LayoutParams
        // The width is always the screen width; the height and data are set only when the list is
        // non-empty.
        params.width = ViewUtils.getScreenWidth(mContext)
        if (!ListUtil.isEmpty(shopHome.list)) {
            val showcaseList = shopHome.list[0]
            // The height keeps the first item's photo ratio: 1080 px wide with a 750x400 photo
            // gives 1080 * 400 / 750 = 576.
            params.height = (params.width * (showcaseList.default_photo_height.toFloat() /
                    showcaseList.default_photo_width)).toInt()

            val bannerList = shopHome.list.map {
                DiscoverRecommend.BannerData(it.page_title, it.exhibit, it.default_photo_url)
            }

            // pos indexes shopHome.list directly. This works because bannerList is mapped from it in
            // the same order.
            vp_banner.bannerView.setOnBannerListener { pos ->
                shopHome.list[pos].let { businessData ->

                    if (!TextUtils.isEmpty(businessData.toShowcase().exhibit)) {
                        // An exhibit with the live-scheme prefix records the banner source under
                        // app_live_view before the link is handled.
                        if (businessData.toShowcase().exhibit.startsWith("boohee://live/")) {
                            AppConfig.getInstance().put("app_live_view", "store_page_banner")
                        }
                    }
                    // Each click sends an analytics event, opens the exhibit through ShopUtils and
                    // reports the item id.
                    MobclickAgent.onEvent(mContext, "shop_clickBigBanner")
                    ShopUtils.handleExhibit(mContext, businessData.toShowcase())
                    SensorsUtils.toStoreBanner(businessData.id.toString())
                }
            }

            vp_banner.setData(bannerList)
        }
    }

}
