/*
 * Binds one full-width block that shows a banner carousel built from `shopHome.list` and, when
 * `data.countdown_at` is set, a day/hour/minute/second countdown beneath it. Each bind applies
 * vertical padding from the entry's margins, then `initTopBanner` sizes and fills the carousel and
 * `initCountDown` attaches the timer. The countdown has no timer of its own: it redraws on every
 * value emitted by the shared `BHTimingUtils.liveData`, observed against `mContext` as a
 * `LifecycleOwner`. At most one such observer is held in `countDownObserver`, and it is replaced
 * on each bind.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.widget.CommonRadiusBanner
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.utils.ShopUtils
import com.belnofen.common_library.extensionfunc.paddingTopAndBottom
import com.belnofen.common_library.extensionfunc.toPx
import com.belnofen.common_library.model.other.DiscoverRecommend
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.umeng.analytics.MobclickAgent

class ShopSecondPageAdapter(
        mContext: Context, mCount: Int,
        private val shopHome: ShopEntriesBean,
        mViewTypeItem: Int, val diffTime: Long
) : BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.item_shop_second_page, mCount, mViewTypeItem) {

    /**
     * Observer registered by the latest bind, kept so the next bind can unregister it before
     * adding a new one.
     */
    private var countDownObserver: Observer<Long>? = null

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        holder?.getView<ViewGroup>(R.id.item_shop_second_root)?.paddingTopAndBottom(
                shopHome.getMarginTop(15).toPx(),
                shopHome.getMarginBottom(0).toPx())
        val vp_banner = holder?.getView<CommonRadiusBanner>(R.id.shop_second_banner)
        val countDownView = holder?.getView<LinearLayout>(R.id.cl_banner_count_down)
        val mDay = holder?.getView<TextView>(R.id.tv_grid_day)
        val mHour = holder?.getView<TextView>(R.id.tv_grid_hour)
        val mMinute = holder?.getView<TextView>(R.id.tv_grid_minus)
        val mSeconds = holder?.getView<TextView>(R.id.tv_grid_seconds)
        // The countdown is set up inside the banner's `apply`, so if the banner view is absent
        // neither the banner nor the countdown is bound.
        vp_banner?.apply {
            initTopBanner(this, shopHome)
            initCountDown(shopHome, countDownView, mDay, mHour, mMinute, mSeconds)
        }

    }

    /**
     * Drops the previous observer first so repeated binds never leave several observers writing to
     * the same views. The countdown is hidden when `countdown_at` is empty or `mContext` is not a
     * `LifecycleOwner`.
     */
    private fun initCountDown(shopHome: ShopEntriesBean, countDownView: LinearLayout?, mDay: TextView?, mHour: TextView?, mMinute: TextView?, mSeconds: TextView?) {
        countDownObserver?.let { BHTimingUtils.liveData?.removeObserver(it) }
        countDownObserver = null
        if (!TextUtils.isEmpty(shopHome.data?.countdown_at) && mContext is LifecycleOwner) {
            val observer = object : Observer<Long> {
                override fun onChanged(l: Long?) {
                    // The end time is parsed again on every tick, using the UTC format.
                    val endTime = TimeUtils.string2MillisV2(shopHome.data.countdown_at, DateFormatUtils.UTC_FORMAT)
                    // The device clock is shifted by `diffTime` before the remaining milliseconds
                    // are taken. Example: a result of 90,061,000 ms gives `duration` 90,061 s,
                    // shown as 01 d, 01 h, 01 min, 01 s.
                    val times = endTime - (diffTime + System.currentTimeMillis())
                    // Integer division drops leftover milliseconds, so less than one second
                    // remaining gives 0 and hides the view.
                    val duration = times / 1000
                    if (duration > 0) {
                        countDownView?.visibility = View.VISIBLE
                        // `%02d` only pads, so a countdown of 100 days or more shows three digits.
                        mDay?.text = String.format("%02d", duration / 86400)
                        mHour?.text = String.format("%02d", duration % 86400 / 3600)
                        mMinute?.text = String.format("%02d", duration % 86400 % 3600 / 60)
                        mSeconds?.text = String.format("%02d", duration % 86400 % 3600 % 60)
                    } else {
                        // Past the end time the view is hidden, but the observer stays registered
                        // and keeps checking on each tick.
                        countDownView?.visibility = View.GONE
                    }
                }
            }
            countDownObserver = observer
            BHTimingUtils.liveData?.observe(mContext as LifecycleOwner, observer)
        } else {
            countDownView?.visibility = View.GONE
        }

    }

    /**
     * 初始化banner
     */
    private fun initTopBanner(vp_banner: CommonRadiusBanner, shopHome: ShopEntriesBean) {
        val mFrameLayout = vp_banner.layoutParams
        // Banner width is the screen width minus 34dp, e.g. 1080px at density 3 gives 1080 − 102 =
        // 978px.
        mFrameLayout.width = ViewUtils.getScreenWidth(vp_banner.context) - ViewUtils.dip2px(vp_banner.context, 34f)
        if (!ListUtil.isEmpty(shopHome.list)) {
            // The height follows the first item's photo aspect ratio, e.g. 400/750 on 978px gives
            // 521px after truncation. With an empty list the layout's height is left unchanged.
            val imgWH = shopHome.list[0].default_photo_height.toFloat() / shopHome.list[0].default_photo_width.toFloat()
            mFrameLayout.height = (mFrameLayout.width * imgWH).toInt()
        }

        val data = shopHome.list.map {
            DiscoverRecommend.BannerData(it.page_title, it.exhibit, it.default_photo_url)
        }
        // The click position indexes `shopHome.list` directly, which works because `data` is
        // mapped from that list in the same order.
        vp_banner.bannerView.setOnBannerListener { position ->
            MobclickAgent.onEvent(vp_banner.context, "shop_clickBigBanner")
            ShopUtils.handleExhibit(vp_banner.context, shopHome.list[position].toShowcase())
            SensorsUtils.toStoreBanner(shopHome.list[position].id.toString())
        }
        vp_banner.setData(data)
    }

}
