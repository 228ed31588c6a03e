/*
 * Shows shop-home coupon rows with a title and, only when the entry's data has a non-empty
 * open_at, a countdown. When the context is a LifecycleOwner, each bind attaches a new Observer to
 * the shared liveData. On every emitted Long, that observer passes open_at, current_time and the
 * value to CountDownHelper.countdown and writes hours, minutes and seconds into its own holder's
 * views. mHolderObservers maps each holder to its current observer, so a rebind or a recycle
 * detaches the old one first. mObservers holds the same observers as a list.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.boohee_shop.common.util.CountDownHelper
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.belnofen.common_library.extensionfunc.paddingTopAndBottom
import com.belnofen.common_library.extensionfunc.toPx

class ShopCouponCountDownAdapter(mContext: Context, mCount: Int
                                 , var shopHome: ShopEntriesBean, private val liveData: MediatorLiveData<Long>?
                                 ,private val current_time: String?)
    : BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.item_shop_coupon_page, mCount,
        109) {
    /**
     * Observers currently attached by this adapter, added and removed together with
     * mHolderObservers.
     */
    private val mObservers: MutableList<Observer<Long>> = mutableListOf()
    /**
     * Keyed by holder, so with a LifecycleOwner context each holder has at most one observer on
     * liveData at a time.
     */
    private val mHolderObservers = mutableMapOf<SimpleRcvViewHolder?, Observer<Long>>()


    /**
     * Applies padding (default 15 top, 0 bottom, converted to px), then the title, then the
     * countdown state.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {

        holder?.apply {
            getView<ViewGroup>(R.id.item_shop_coupon_page_root)?.apply {
                paddingTopAndBottom(shopHome.getMarginTop(15).toPx(), shopHome.getMarginBottom(0).toPx())
            }
        }

        holder?.apply {
            getView<TextView>(R.id.tv_shop_coupon_title)?.apply {
                // INVISIBLE keeps the title's space in the layout when the title is empty, unlike
                // the GONE used for the countdown views.
                if (TextUtils.isEmpty(shopHome.title)) {
                    visibility = View.INVISIBLE
                } else {
                    visibility = View.VISIBLE
                    text = shopHome.title
                }
            }
        }

        // The countdown title and the right-hand frame are always shown or hidden together.
        if (shopHome.data != null && !TextUtils.isEmpty(shopHome.data.open_at)) {
            holder?.apply {
                getView<TextView>(R.id.tv_coupon_countdown_title)?.apply {
                    visibility = View.VISIBLE
                }
            }
            holder?.apply {
                getView<FrameLayout>(R.id.fl_shop_coupon_right)?.apply {
                    visibility = View.VISIBLE
                }
            }
            // Without a LifecycleOwner context the countdown views become visible, but no observer
            // is attached to fill them.
            if (mContext is LifecycleOwner) {
                // The observer captures this holder and expects non-null values, since it!! throws
                // on null.
                val observer = Observer<Long> {
                    CountDownHelper.countdown(
                            shopHome.data.open_at,current_time,it!!,
                            object : CountDownHelper.CountDownListener {
                                override fun refresh() {

                                }

                                // Writes only hours, minutes and seconds; the day part is not
                                // displayed.
                                override fun onActive(
                                    day: String,
                                    hours: String,
                                    minutes: String,
                                    second: String
                                ) {
                                    holder?.apply {
                                        getView<TextView>(R.id.tv_shop_coupon_countdown_hour)?.apply {
                                            text = hours
                                        }
                                    }
                                    holder?.apply {
                                        getView<TextView>(R.id.tv_shop_coupon_countdown_minute)?.apply {
                                            text = minutes
                                        }
                                    }
                                    holder?.apply {
                                        getView<TextView>(R.id.tv_shop_coupon_countdown_second)?.apply {
                                            text = second
                                        }
                                    }
                                }


                                @SuppressLint("SetTextI18n")
                                override fun over() {
                                    holder?.apply {
                                        getView<TextView>(R.id.tv_shop_coupon_countdown_hour)?.apply {
                                            text = "00"
                                        }
                                    }
                                    holder?.apply {
                                        getView<TextView>(R.id.tv_shop_coupon_countdown_minute)?.apply {
                                            text = "00"
                                        }
                                    }
                                    holder?.apply {
                                        getView<TextView>(R.id.tv_shop_coupon_countdown_second)?.apply {
                                            text = "00"
                                        }
                                    }
                                }

                                override fun onActive() {

                                }

                                override fun notStart(calendar: String?) {

                                }
                            })
                }
                // Detaching the holder's previous observer first stops a rebind from leaving two
                // observers writing into the same views.
                mHolderObservers.remove(holder)?.let {
                    liveData?.removeObserver(it)
                    mObservers.remove(it)
                }
                // Observing with the context as owner also lets LiveData drop the observer when
                // that lifecycle is destroyed.
                liveData?.observe(mContext as LifecycleOwner, observer)
                mObservers.add(observer)
                mHolderObservers[holder] = observer
            }
        } else {
            holder?.apply {
                getView<TextView>(R.id.tv_coupon_countdown_title)?.apply {
                    visibility = View.GONE
                }
            }
            holder?.apply {
                getView<FrameLayout>(R.id.fl_shop_coupon_right)?.apply {
                    visibility = View.GONE
                }
            }
        }

    }

    /**
     * This removes only the recycled holder's observer, and only when the context is a
     * LifecycleOwner.
     */
    override fun onViewRecycled(holder: SimpleRcvViewHolder?) {
        super.onViewRecycled(holder)
        if (mContext is LifecycleOwner) {
            mHolderObservers.remove(holder)?.let {
                liveData?.removeObserver(it)
                mObservers.remove(it)
            }
        }
    }
}
