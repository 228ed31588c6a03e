/*
 * Binds each shop grid cell of a vlayout delegate adapter from a ShopListBean: a rounded picture,
 * a title, either a live countdown or a subtitle, and an animated new tag. Countdown cells
 * subscribe to the shared liveData of tick values. Each tick runs CountDownHelper with the bean's
 * start and end times and current_time, and its callbacks switch the cell between its not-started,
 * running and ended views. A click hides the tag, records it through OnePreference, reports the
 * promotion and opens redirect_url.
 */
package com.veldatia.one.app.shop.adapter.newadapter

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.shop.adapter.base.BaseDelegateAdapter
import com.veldatia.one.app.shop.model.ShopListBean
import com.veldatia.one.app.shop.widgets.CountDownHelper
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.utils.ViewUtils

class ShopGridItemPageAdapter(
    mContext: Context,
    mLayoutHelper: LayoutHelper,
    mCount: Int,
    private val list: List<ShopListBean?>?,
    private val liveData: MediatorLiveData<Long>?,
    private val current_time: String?,
) : BaseDelegateAdapter(
    mContext, mLayoutHelper,
    R.layout.item_shop_grid_item_page,
    mCount, 0x6a
) {

    /**
     * Gets each countdown observer added in onBindViewHolder; onViewRecycled empties it only when
     * the context is a LifecycleOwner.
     */
    private val mObservers: MutableList<Observer<Long>> = ArrayList()

    /** The countdown observer currently attached to each holder. */
    private val mHolderObservers = HashMap<SimpleRcvViewHolder?, Observer<Long>>()

    init {
        // Only a GridLayoutHelper gets the 17dp side margins and the 10dp horizontal gap; with
        // auto expand off, a short last row keeps the normal column width.
        if (mLayoutHelper is GridLayoutHelper) {
            mLayoutHelper.run {
                marginLeft = ViewUtils.dip2px(17f)
                marginRight = ViewUtils.dip2px(17f)
                setHGap(ViewUtils.dip2px(10f))
                setAutoExpand(false)
            }
        }
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        // The earlier observer captured the old bean and these same views, so leaving it attached
        // would let two countdowns write into one recycled cell; it is dropped even when the new
        // bean turns out null.
        mHolderObservers.remove(holder)?.let { liveData?.removeObserver(it) }
        // A null list or null entry leaves the cell's views as they were, with no countdown
        // attached.
        val bean = list?.get(position) ?: return
        val tvTime = holder?.getView<TextView>(R.id.tv_item_subtitle)
        val flCountDown = holder?.getView<FrameLayout>(R.id.fl_shop_count_down)
        val clCountDown = holder?.getView<ConstraintLayout>(R.id.cl_count_down)
        val tvDay = holder?.getView<TextView>(R.id.tv_grid_day)
        val tvHour = holder?.getView<TextView>(R.id.tv_grid_hour)
        val tvMinute = holder?.getView<TextView>(R.id.tv_grid_minus)
        val tvSecond = holder?.getView<TextView>(R.id.tv_grid_seconds)
        val tvTimePre = holder?.getView<TextView>(R.id.tv_prepare)
        val tvTimeEnd = holder?.getView<TextView>(R.id.tv_end)
        val imgTag = holder?.getView<ImageView>(R.id.img_tag)
        ImageLoaderProxy.loadRoundedCorners(
            mContext,
            bean.picture_url1,
            ViewUtils.dip2px(6f),
            0,
            holder?.getView(R.id.img_item_back)
        )
        holder?.getView<TextView>(R.id.tv_item_title)?.text = bean.title.emptyProcess()
        // 判断是否存在时间
        if (!TextUtils.isEmpty(bean.start_time) && !TextUtils.isEmpty(bean.end_time)) {
            flCountDown?.visibility = View.VISIBLE
            tvTime?.visibility = View.GONE
            // Ticks are observed only when the context is a LifecycleOwner, and LiveData removes
            // the observer when that lifecycle is destroyed; otherwise the countdown frame is
            // shown but never filled.
            if (mContext is LifecycleOwner) {
                val timeObserver = Observer<Long> {
                    CountDownHelper.countdown(
                        bean.start_time,
                        bean.end_time,
                        current_time,
                        it!!,
                        object : CountDownHelper.CountDownListener {
                            override fun refresh() {
                            }
                            // Each of notStart, onActive() and over leaves exactly one of
                            // tv_prepare, cl_count_down and tv_end visible, so whichever callback
                            // ran last decides what the cell shows.
                            override fun notStart(distanceStartStr: String?) {
                                clCountDown?.visibility = View.GONE
                                tvTimeEnd?.visibility = View.GONE
                                tvTimePre?.visibility = View.VISIBLE
                                tvTimePre?.text = distanceStartStr
                            }

                            // Only the four texts change here; the countdown block's visibility
                            // comes from onActive().
                            override fun onActive(
                                days: String,
                                hours: String,
                                minutes: String,
                                seconds: String,
                            ) {
                                tvDay?.text = days
                                tvHour?.text = hours
                                tvMinute?.text = minutes
                                tvSecond?.text = seconds
                            }

                            override fun onActive() {
                                tvTimePre?.visibility = View.GONE
                                tvTimeEnd?.visibility = View.GONE
                                clCountDown?.visibility = View.VISIBLE
                            }


                            override fun over() {
                                clCountDown?.visibility = View.GONE
                                tvTimePre?.visibility = View.GONE
                                tvTimeEnd?.visibility = View.VISIBLE
                            }
                        })
                }
                liveData?.observe(mContext as LifecycleOwner, timeObserver)
                mObservers.add(timeObserver)
                mHolderObservers[holder] = timeObserver
            }
        } else {
            flCountDown?.visibility = View.GONE
            tvTime?.apply {
                visibility = View.VISIBLE
                text = bean.sub_title.emptyProcess()
            }
        }

        if (isShowNewTag(bean.id.toInt(), bean.new_tag)) {
            imgTag?.visibility = View.VISIBLE
            imgTag?.setImageResource(R.drawable.shop_home_new_tag)
            (imgTag?.drawable as AnimationDrawable).start()
        } else {
            imgTag?.visibility = View.GONE
        }
        holder?.itemView?.setOnAvoidMultipleClickListener {
            (imgTag?.drawable as? AnimationDrawable)?.stop()
            imgTag?.visibility = View.GONE
            OnePreference.setShowHomeNewTagRecord(bean.id.toInt(), bean.new_tag)
            SensorsUtils.toStorePromotion(tvTime?.context, bean.redirect_url)
            BooheeScheme.handleUrl(tvTime?.context, bean.redirect_url)
        }
    }


    /**
     * Returns false for a null or empty tag, and otherwise true only when newTag differs from the
     * stored entry at poi: a stored "x" with newTag "y" shows the tag, while "x" with "x" hides
     * it.
     */
    private fun isShowNewTag(poi: Int, newTag: String?): Boolean {
        if (TextUtils.isEmpty(newTag)) {
            return false
        }
        return newTag != OnePreference.getShowHomeNewTagList()[poi]
    }

    /**
     * This matches onBindViewHolder, which adds to mObservers only in the LifecycleOwner case.
     */
    override fun onViewRecycled(holder: SimpleRcvViewHolder?) {
        super.onViewRecycled(holder)
        if (mContext is LifecycleOwner) mObservers.clear()
    }
}
