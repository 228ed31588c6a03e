/*
 * Builds the pages of a banner for one shop benefits entry: the banner calls createImageView for
 * each page and displayImage to fill it from a Goods item and the shared entriesBean. The bottom
 * section of each page depends on entriesBean.goods_state: a receive button for "sendable", or a
 * countdown for "sent" while current_time is before the item's expiry. Countdown observers listen
 * to the shared liveData under mContext's lifecycle and collect in mObservers until onViewRecycled
 * removes them. A successful receive posts ShopRefreshEvent over EventBus.
 */
package com.veldatia.one.app.shop.ui.widget

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Paint
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.boohee_shop.common.util.CountDownHelper
import com.veldatia.boohee_shop.shop_cart.entity.ReceiveCouponRsp
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.one.app.shop.entity.ShopRefreshEvent
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.youth.banner.loader.ImageLoaderInterface
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer

/**
 * liveData supplies the tick values that drive every countdown, and current_time is the reference
 * time, parsed in the same UTC format as each item's expire_at.
 */
class ShopInterestsLoader(val mContext: Context, private val liveData: MediatorLiveData<Long>?, private val current_time: String?, private val entriesBean: ShopEntriesBean) : ImageLoaderInterface<View> {
    /**
     * Each "sent" page bound while mContext is a LifecycleOwner adds one observer here, so they
     * pile up until onViewRecycled clears them.
     */
    private val mObservers = mutableListOf<Observer<Long>>()
    override fun createImageView(context: Context?): View {
        // With a null parent, the layout_ attributes on the layout's root are ignored.
        return LayoutInflater.from(context).inflate(R.layout.view_shop_home_interests, null)
    }

    override fun displayImage(context: Context?, item: Any?, view: View?) {
        // Items that are not Goods leave the page as it was.
        if (item !is ShopEntriesBean.Goods) {
            return
        }
        view?.findViewById<TextView>(R.id.tv_interests_goods_title)?.text = item.desc ?: ""
        view?.findViewById<TextView>(R.id.tv_interests_goods_price)?.text = item.base_price ?: ""
        view?.findViewById<TextView>(R.id.tv_interests_title)?.text = entriesBean.goods_title ?: ""
        view?.findViewById<TextView>(R.id.tv_interests_goods_actual_price)?.apply {
            text = "¥${item.market_price}"
            // Assigning flags replaces every existing paint flag, so anti-aliasing has to be
            // switched back on after the strike-through.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            paint.isAntiAlias = true
        }
        view?.findViewById<ImageView>(R.id.iv_interests)?.load(item.image, placeHolder = R.drawable.ic_common_default_img)

        val linearLayout: LinearLayout? = view?.findViewById(R.id.ll_interests_content)
        linearLayout?.let {
            initBannerView(it, item)
        }
        // The whole card opens the entry-level goods_url, not a per-item link; an empty URL makes
        // the tap do nothing.
        view?.findViewById<ConstraintLayout>(com.belnofen.baby_library.R.id.constraint_layout)?.setOnAvoidMultipleClickListener {
            if (!TextUtils.isEmpty(entriesBean.goods_url)) {
                SensorsUtils.click_rights_link(entriesBean.goods_url)
                BooheeScheme.handleUrl(view.context, entriesBean.goods_url)
            }
        }
    }

    private fun initBannerView(linearLayout: LinearLayout, item: ShopEntriesBean.Goods) {
        // Page views can be bound again, so the previous button or countdown is cleared before the
        // new section is built.
        if (linearLayout.childCount > 0) {
            linearLayout.removeAllViews()
        }
        // Any other state leaves the section empty.
        when (entriesBean.goods_state) {
            "sendable" -> {
                linearLayout.createReceive(linearLayout.context, item) {
                    SensorsUtils.click_rights_gift("easy_member_gift")
                    EventBus.getDefault().post(ShopRefreshEvent())
                }
            }
            "sent" -> {
                val expireTime = TimeUtils.string2Millis(item.expire_at, DateFormatUtils.UTC_FORMAT)
                // The countdown is built only while current_time is earlier than expire_at; an
                // expired item gets no section.
                if (TimeUtils.string2Millis(current_time, DateFormatUtils.UTC_FORMAT) < expireTime) {
                    // Inflating with a parent attaches the layout and returns that parent, so the
                    // lookups below search linearLayout.
                    val view = LayoutInflater.from(linearLayout.context).inflate(R.layout.layout_shop_interests_countdown, linearLayout)
                    val tvDay: TextView? = view?.findViewById(R.id.tv_grid_day)
                    val tvHour: TextView? = view?.findViewById(R.id.tv_grid_hour)
                    val tvMinus: TextView? = view?.findViewById(R.id.tv_grid_minus)
                    val tvSeconds: TextView? = view?.findViewById(R.id.tv_grid_seconds)
                    // Without a lifecycle owner the countdown layout is shown but nothing ever
                    // updates it.
                    if (mContext is LifecycleOwner) {
                        val observer = Observer<Long> {
                            // Each value from liveData is combined with expire_at and current_time
                            // to work out the remaining time, which the listener writes into the
                            // four fields.
                            CountDownHelper.countdownV2(item.expire_at, current_time, it!!, object : CountDownHelper.CountDownListener {
                                override fun onActive(day: String, hours: String, minutes: String, second: String) {
                                    tvDay?.text = day
                                    tvHour?.text = hours
                                    tvMinus?.text = minutes
                                    tvSeconds?.text = second
                                }

                                override fun onActive() {
                                }

                                override fun notStart(msg: String?) {
                                }

                                override fun over() {
                                    // When time runs out the countdown is removed, but the
                                    // observer stays registered until onViewRecycled.
                                    if (linearLayout.childCount > 0) {
                                        linearLayout.removeAllViews()
                                    }
                                }

                                override fun refresh() {
                                }
                            })
                        }
                        liveData?.observe(mContext, observer)
                        mObservers.add(observer)
                    }
                }
            }
        }
    }

    /**
     * Adds a rounded orange button to this layout; block runs only after the server reports a
     * successful receive.
     */
    private fun LinearLayout.createReceive(context: Context, goods: ShopEntriesBean.Goods, block: () -> Unit) {
        SuperButton(context).apply {
            // A radius larger than half the button's height gives fully rounded ends.
            setShapeCornersRadius(100f)
            setShapeSizeWidth(0)
            setShapeSizeHeight(0)
            setShapeSolidColor(ContextCompat.getColor(context, R.color.color_FFA219))
            setUseShape()
            text = "立即领取"
            setTextColor(ContextCompat.getColor(this.context, R.color.white))
            setTextSize(13f)
            setPadding(12f.dp2px(), 5f.dp2px(), 12f.dp2px(), 5f.dp2px())
            setOnAvoidMultipleClickListener {
                // If the context has no lifecycle or the goods has no id, the tap opens the snacks
                // page instead of calling the server.
                if (context is LifecycleOwner && !TextUtils.isEmpty(goods.id)) {
                    context.receiveGift(goods.id!!, block)
                } else {
                    //跳转小吃食堂
                    SensorsUtils.click_rights_gift("easy_normal_gift")
                    BrowserActivity.comeOnBaby(context, "", DietitianUrlUtils.URL_SNACKS)
                }
            }
        }.apply { addView(this@apply) }
    }

    /**
     * Observers are only ever added when mContext is a LifecycleOwner, so that is the only case
     * with anything to remove.
     */
    fun onViewRecycled() {
        (mContext as? LifecycleOwner)?.let {
            mObservers.forEach { observer -> liveData?.removeObserver(observer) }
            mObservers.clear()
        }
    }

    /**
     * The subscription is tied to this owner through addToOwner. A success value of 1 runs block,
     * the server message is shown as a toast in every response, and request errors go to
     * HttpErrorConsumer.
     */
    private fun LifecycleOwner.receiveGift(id: String, block: () -> Unit) {
        OneRepository.receiveGift(id).subscribe(Consumer<ReceiveCouponRsp> {
            if (it.success == 1) {
                block()
            }
            BHToastUtil.show(it.message)
        }, HttpErrorConsumer()).addToOwner(this)
    }

}
