/*
 * Renders mCount coupon rows that can show a live countdown to shopHome.data.open_at. On bind,
 * each holder gets an Observer on the shared liveData. Every emitted Long is passed with open_at
 * and current_time to CountDownHelper.countdown, whose callbacks write hours, minutes and seconds
 * into that holder, or “00” once over. mHolderObservers links each holder to its observer, so
 * rebinding or recycling first detaches the old one from liveData and mObservers, and observers
 * are only registered when mContext is a LifecycleOwner, as LiveData.observe needs an owner.
 */
package com.veldatia.one.app.shop.adapter.newadapter

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.adapter.base.BaseDelegateAdapter
import com.veldatia.one.app.shop.model.ShopEntriesBean
import com.veldatia.one.app.shop.widgets.CountDownHelper

class ShopCouponCountDownAdapter(mContext: Context,
                                 mCount: Int,
                                 var shopHome: ShopEntriesBean,
                                 private val liveData: MediatorLiveData<Long>?,
                                 private val current_time: String?) : BaseDelegateAdapter(mContext,
        SingleLayoutHelper(), R.layout.item_shop_coupon_page, mCount, 109) {

    /**
     * All observers currently attached by this adapter, kept in step with mHolderObservers.
     */
    private val mObservers = mutableListOf<Observer<Long>>()
    private val mHolderObservers = mutableMapOf<SimpleRcvViewHolder?, Observer<Long>>()

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val tvTitle = holder?.getView<TextView>(R.id.tv_shop_coupon_title)
        if (tvTitle != null) {
            if (TextUtils.isEmpty(shopHome.title)) {
                // INVISIBLE rather than GONE keeps the title's space in the row layout.
                tvTitle.visibility = View.INVISIBLE
            } else {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = shopHome.title
            }
        }
        // Both data and a non-empty open_at are needed before anything is handed to
        // CountDownHelper.
        if (shopHome.data != null && !TextUtils.isEmpty(shopHome.data.open_at)) {
            holder?.getView<TextView>(R.id.tv_coupon_countdown_title)?.visibility = View.VISIBLE
            holder?.getView<FrameLayout>(R.id.fl_shop_coupon_right)?.visibility = View.VISIBLE
            if (mContext is LifecycleOwner) {
                val observer2 = object : Observer<Long> {
                    // The emitted value is unwrapped with !!, so liveData is expected to post
                    // non-null times.
                    override fun onChanged(time: Long?) {
                        //刷新时间
                        CountDownHelper.countdown(shopHome.data.open_at, current_time, time!!, object : CountDownHelper.CountDownListener {
                            override fun onActive(day: String, hours: String, minutes: String, second: String) {
                                holder?.getView<TextView>(R.id.tv_shop_coupon_countdown_hour)?.text = hours
                                holder?.getView<TextView>(R.id.tv_shop_coupon_countdown_minute)?.text = minutes
                                holder?.getView<TextView>(R.id.tv_shop_coupon_countdown_second)?.text = second
                            }

                            // The other callbacks leave the views untouched.
                            override fun onActive() {
                            }

                            @SuppressLint("SetTextI18n")
                            override fun over() {
                                holder?.getView<TextView>(R.id.tv_shop_coupon_countdown_hour)?.text = "00"
                                holder?.getView<TextView>(R.id.tv_shop_coupon_countdown_minute)?.text = "00"
                                holder?.getView<TextView>(R.id.tv_shop_coupon_countdown_second)?.text = "00"
                            }

                            override fun refresh() {
                            }

                            override fun notStart(calendar: String?) {
                            }
                        })
                    }
                }
                // Drops any observer left from an earlier bind of the same holder, so only the
                // newest one writes to its views.
                mHolderObservers.remove(holder)?.let {
                    liveData?.removeObserver(it)
                    mObservers.remove(it)
                }
                // Tied to mContext's lifecycle, so LiveData also stops delivering once that owner
                // is destroyed.
                liveData?.observe(mContext, observer2)
                // Each holder keeps one observer, which is tracked for removal.
                mObservers.add(observer2)
                mHolderObservers[holder] = observer2
            }
        } else {
            holder?.getView<TextView>(R.id.tv_coupon_countdown_title)?.visibility = View.GONE
            holder?.getView<FrameLayout>(R.id.fl_shop_coupon_right)?.visibility = View.GONE
        }
    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder?) {
        super.onViewRecycled(holder)
        // Same condition as in bind, where observers are registered only for a LifecycleOwner
        // context.
        if (mContext is LifecycleOwner) {
            // Removes only the recycled holder's observer; other bound items keep updating.
            mHolderObservers.remove(holder)?.let {
                liveData?.removeObserver(it)
                mObservers.remove(it)
            }
        }
    }
}
