/*
 * Binds a grid of shop entries, each with a cover image, a title, and either a plain subtitle or a
 * countdown driven by Long ticks from a shared MediatorLiveData. When the context is a
 * LifecycleOwner, each bound holder registers one observer on liveData. mHolderObservers maps the
 * holder to that observer, so rebinding or recycling removes the old observer before a reused view
 * shows another item. The init block sets grid margins, padding and gaps when the helper is a
 * GridLayoutHelper. An animated "new" tag stays visible until the item is clicked; the click
 * stores the tag in OnePreference, and isShowNewTag then hides it.
 */
package com.veldatia.one.app.shop.ui.adapter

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
import com.veldatia.boohee_shop.common.util.CountDownHelper
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.boohee_shop.shop_cart.entity.ShopListBean
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.extensionfunc.toPx
import com.belnofen.common_library.utils.ViewUtils

class ShopGridItemPageAdapter(
    mContext: Context, mLayoutHelper: LayoutHelper,
    mCount: Int, private val list: List<ShopListBean>?,
    private val liveData: MediatorLiveData<Long>?, val current_time: String?,
    val shopHome: ShopEntriesBean
) :
    BaseDelegateAdapter(
        mContext, mLayoutHelper, R.layout.item_shop_grid_item_page,
        mCount, 106
    ) {
    /**
     * Holds every registered observer; entries are added and removed together with
     * mHolderObservers.
     */
    private val mObservers = ArrayList<Observer<Long>>()
    /**
     * Holds at most one observer per holder, because each bind releases the previous one before
     * registering a new one.
     */
    private val mHolderObservers = HashMap<SimpleRcvViewHolder, Observer<Long>>()

    init {
        if (mLayoutHelper is GridLayoutHelper) {
            mLayoutHelper.marginLeft = ViewUtils.dip2px(17f)
            mLayoutHelper.marginRight = ViewUtils.dip2px(17f)
            // Top and bottom padding come from shopHome, with 15 and 0 passed as its defaults,
            // then converted with toPx.
            mLayoutHelper.paddingTop = shopHome.getMarginTop(15).toPx()
            mLayoutHelper.paddingBottom = shopHome.getMarginBottom(0).toPx()
            mLayoutHelper.hGap = ViewUtils.dip2px(10f)
            mLayoutHelper.isAutoExpand = false
        }
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val bean = list?.get(position) ?: return
        // A holder can be rebound to another position. Without this release, its old observer
        // would keep writing the previous bean's countdown into these views.
        releaseObserver(holder)

        val tv_subtitle = holder?.getView<TextView>(R.id.tv_item_subtitle)
        val fl_shop_count_down = holder?.getView<FrameLayout>(R.id.fl_shop_count_down)
        val cl_count_down = holder?.getView<ConstraintLayout>(R.id.cl_count_down)
        val tv_grid_day = holder?.getView<TextView>(R.id.tv_grid_day)
        val tv_grid_hour = holder?.getView<TextView>(R.id.tv_grid_hour)
        val tv_grid_minus = holder?.getView<TextView>(R.id.tv_grid_minus)
        val tv_grid_seconds = holder?.getView<TextView>(R.id.tv_grid_seconds)
        val tv_prepare = holder?.getView<TextView>(R.id.tv_prepare)
        val tv_end = holder?.getView<TextView>(R.id.tv_end)
        val img_tag = holder?.getView<ImageView>(R.id.img_tag)

        ImageLoaderProxy.loadRoundedCorners(mContext, bean.picture_url1, ViewUtils.dip2px(6f), 0, holder?.getView<ImageView>(R.id.img_item_back))
        holder?.getView<TextView>(R.id.tv_item_title)?.text = bean.title.emptyProcess()
        // If either time is missing, the static subtitle is shown and no observer is created.
        if (TextUtils.isEmpty(bean.start_time) || TextUtils.isEmpty(bean.end_time)) {
            fl_shop_count_down?.visibility = View.GONE
            tv_subtitle?.visibility = View.VISIBLE
            tv_subtitle?.text = bean.sub_title.emptyProcess()
        } else {
            fl_shop_count_down?.visibility = View.VISIBLE
            tv_subtitle?.visibility = View.GONE
            // Observation needs a LifecycleOwner. For any other context, no observer is registered
            // and the countdown views are not updated.
            if (mContext is LifecycleOwner) {
                val observer = object : Observer<Long> {
                    override fun onChanged(l: Long?) {
                        // On each tick, the bean's start and end times, current_time and the tick
                        // value go to CountDownHelper, which picks one of the listener callbacks
                        // below. The tick is asserted non-null.
                        CountDownHelper.countdown(bean.start_time, bean.end_time, current_time, l!!, object : CountDownHelper.CountDownListener {

                            // This no-argument onActive switches to the running layout; the
                            // four-string overload fills in the digits.
                            override fun onActive() {

                                tv_prepare?.visibility = View.GONE
                                tv_end?.visibility = View.GONE
                                cl_count_down?.visibility = View.VISIBLE
                            }

                            override fun onActive(day: String, hours: String, minutes: String, second: String) {

                                tv_grid_day?.text = day
                                tv_grid_hour?.text = hours
                                tv_grid_minus?.text = minutes
                                tv_grid_seconds?.text = second
                            }

                            // Before the start time, the digits are hidden and tv_prepare shows
                            // the calendar text supplied by the helper.
                            override fun notStart(calendar: String?) {

                                cl_count_down?.visibility = View.GONE
                                tv_end?.visibility = View.GONE
                                tv_prepare?.visibility = View.VISIBLE
                                tv_prepare?.text = calendar

                            }

                            override fun over() {
                                cl_count_down?.visibility = View.GONE
                                tv_prepare?.visibility = View.GONE
                                tv_end?.visibility = View.VISIBLE
                            }

                            override fun refresh() {

                            }
                        })
                    }
                }
                // With the context as owner, liveData drops the observer by itself only when that
                // owner is destroyed. Removal per holder is done by releaseObserver.
                liveData?.observe((mContext as LifecycleOwner), observer)
                mObservers.add(observer)
                holder?.let { mHolderObservers[it] = observer }
            }
        }

        // The tag shows when the stored tag for this id differs from new_tag. The
        // AnimationDrawable cast assumes shop_home_new_tag is an animation.
        if (isShowNewTag(bean.id.toInt(), bean.new_tag)) {
            img_tag?.visibility = View.VISIBLE
            img_tag?.setImageResource(R.drawable.shop_home_new_tag)
            (img_tag?.drawable as AnimationDrawable).start()
        } else {
            img_tag?.visibility = View.GONE
        }
        holder?.itemView?.setOnAvoidMultipleClickListener {
            (img_tag?.drawable as? AnimationDrawable)?.stop()
            img_tag?.visibility = View.GONE
            // Stores this id's current tag, so later binds of the same id hide it until new_tag
            // changes.
            OnePreference.setShowHomeNewTagRecord(bean.id.toInt(), bean.new_tag)
            SensorsUtils.toStorePromotion(tv_subtitle?.context, bean.redirect_url)
            BooheeScheme.handleUrlVisitor(tv_subtitle?.context, bean.redirect_url)
        }
    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder?) {
        super.onViewRecycled(holder)
        if (mContext is LifecycleOwner) {
            // The holder's observer is removed from liveData and from the local references.
            releaseObserver(holder)
        }
    }

    private fun releaseObserver(holder: SimpleRcvViewHolder?) {
        // Returns without doing anything for a null holder or one without an observer, so a second
        // release, such as bind after recycle, is harmless.
        val observer = mHolderObservers.remove(holder ?: return) ?: return
        liveData?.removeObserver(observer)
        mObservers.remove(observer)
    }

    private fun isShowNewTag(poi: Int, newTag: String?): Boolean {
        if (TextUtils.isEmpty(newTag)) return false
        val map = OnePreference.getShowHomeNewTagList()
        // Example: stored {12: "v2"}. Item 12 with "v2" returns false (hidden); with "v3" it
        // returns true (shown). An id with no stored entry shows any non-empty tag.
        return newTag != map[poi]
    }
}
