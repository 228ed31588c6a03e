/*
 * Renders one new-user block on the shop home page: a header image and texts, a list of newbie
 * goods, a mixed list of gift promotions and coupons, and a coupon button that either claims
 * coupons or counts down to an expiry. All content comes from the single ShopEntriesBean passed
 * in, and each bind rebuilds the views from it. The countdown follows ticks of
 * BHTimingUtils.liveData, and both the countdown and the claim request run only when the context
 * is a LifecycleOwner. A claim posts a ShopRefreshEvent on success and on failure, and attaching
 * or detaching the block posts ShopShowCustomEvent with true or false.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.one.app.shop.entity.ShopRefreshEvent
import com.veldatia.one.app.shop.entity.ShopShowCustomEvent
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.getDrawable
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.helper.ShopNewUserCouponClickListener
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.extensionfunc.paddingTopAndBottom
import com.belnofen.common_library.extensionfunc.toPx
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

import de.greenrobot.event.EventBus

import io.reactivex.functions.Consumer

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * SingleLayoutHelper lays this adapter out as one block; diffTime is added to the device clock
 * when the remaining time is computed.
 */
class ShopNewUserAdapter(mContext: Context,
                         mCount: Int,
                         private val shopData: ShopEntriesBean,
                         mViewTypeItem: Int,
                         val diffTime: Long) : BaseDelegateAdapter(mContext,
        SingleLayoutHelper(),
        R.layout.item_shop_home_new_user,
        mCount,
        mViewTypeItem) {
    /**
     * Backing list for the gift RecyclerView's MultiTypeAdapter, refilled on every bind with gift
     * promotions first and coupon protos after them.
     */
    val items: Items = Items()
    val adapter: MultiTypeAdapter = MultiTypeAdapter(items)
    /**
     * Holds the observer last attached to the timing LiveData so that a rebind can remove it
     * before attaching a new one.
     */
    private var countDownObserver: Observer<Long>? = null

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        holder?.getView<ViewGroup>(R.id.item_shop_home_new_user_root)?.apply {
            paddingTopAndBottom(
                    shopData.getMarginTop(15).toPx(),
                    shopData.getMarginBottom(0).toPx())
        }
        ImageLoaderProxy.load(shopData.data?.title_photo_url, R.drawable.img_new_user_tip,
                holder?.getView<ImageView>(R.id.img_user_title))
        holder?.getView<TextView>(R.id.tv_new_user_goods_title)?.apply {
            setNoEmptyText(shopData.data?.newbie_intro)
        }
        holder?.getView<TextView>(R.id.tv_new_user_gift_title)?.apply {
            setNoEmptyText(shopData.data?.intro)
        }

        holder?.getView<TextView>(R.id.tv_see_all)?.apply {
            setOnAvoidMultipleClickListener {
                if (clickPermissionValidation()) {
                    BooheeScheme.handleUrl(mContext, shopData.data.to_show_link)
                }
            }
        }
        val btnReceiveCoupon = holder?.getView<Button>(R.id.btn_receive_coupon)
        initCountDown(shopData, btnReceiveCoupon)
        btnReceiveCoupon?.run {
            setOnAvoidMultipleClickListener {
                // The request is sent only while the entry reports is_getable and
                // clickPermissionValidation() returns true.
                if (shopData.data.is_getable && clickPermissionValidation()) {
                    getCoupon()
                }

            }
        }
        // Hides the whole top section when there are no newbie goods, rather than showing an empty
        // list.
        if (ListUtil.isEmpty(shopData.newbie_list_goods)) {
            holder?.getView<ConstraintLayout>(R.id.cl_top)?.apply {
                visibility = View.GONE
            }
        } else {
            holder?.getView<ConstraintLayout>(R.id.cl_top)?.apply {
                visibility = View.VISIBLE
            }
            holder?.getView<RecyclerView>(R.id.rv_new_user_goods)?.apply {
                adapter = ShopNewUserProductAdapter(mContext, shopData.newbie_list_goods)
            }
        }

        // Gift items and coupon items share this listener, so tapping either one opens the same
        // to_show_link as the see-all text.
        val onClick = object : ShopNewUserCouponClickListener {
            override fun onItemClick() {
                BooheeScheme.handleUrl(mContext, shopData.data.to_show_link)
            }
        }
        adapter.register(ShopEntriesBean.MemberGiftPromotionsBean::class.java,
                ShopNewUserGiftAdapter(onClick, shopData.data?.member_gift_tag))
        adapter.register(ShopEntriesBean.CouponProtosBean::class.java,
                ShopNewUserCouponAdapter(onClick))
        holder?.getView<RecyclerView>(R.id.rv_new_user_gift)?.apply {
            adapter = this@ShopNewUserAdapter.adapter
        }
        // Cleared first so that rebinding does not append duplicates to the previous contents.
        items.clear()
        if (!ListUtil.isEmpty(shopData.member_gift_promotions)) {
            items.addAll(shopData.member_gift_promotions)
        }
        if (!ListUtil.isEmpty(shopData.coupon_protos)) {
            items.addAll(shopData.coupon_protos)
        }
        // The bottom section is shown only when at least one gift or coupon was added above.
        if (ListUtil.isEmpty(items)) {
            holder?.getView<ConstraintLayout>(R.id.cl_bottom)?.apply {
                visibility = View.GONE
            }
        } else {
            holder?.getView<ConstraintLayout>(R.id.cl_bottom)?.apply {
                visibility = View.VISIBLE
            }
        }
        adapter.notifyDataSetChanged()
        val clNewUser = holder?.getView<ConstraintLayout>(R.id.cl_new_user)
        // A missing background_color falls back to the bundled drawable. A colour that
        // Color.parseColor rejects with an exception also falls back to it. A valid colour becomes
        // a fill with a 12dp corner radius.
        if (!TextUtils.isEmpty(shopData.data.background_color)) {
            try {
                val color = Color.parseColor(shopData.data.background_color)
                clNewUser?.background = getDrawable(color,
                        ViewUtils.dip2px(12f).toFloat())
            } catch (e: Exception) {
                clNewUser?.setBackgroundResource(R.drawable.bg_shop_new_user)
            }
        } else {
            clNewUser?.setBackgroundResource(R.drawable.bg_shop_new_user)
        }

    }

    /**
     * Sets the button from the claimable flag. When claimable, the button shows the fixed claim
     * label and stays enabled. Otherwise, a countdown runs if an expiry exists and the context is
     * a LifecycleOwner; if not, the button shows the fixed claimed label and is disabled.
     */
    private fun initCountDown(shopHome: ShopEntriesBean, btnReceiveCoupon: TextView?) {
        btnReceiveCoupon?.isEnabled = shopData.data.is_getable
        if (shopData.data.is_getable) {
            btnReceiveCoupon?.text = "一键领取"
        } else {
            if (!TextUtils.isEmpty(shopHome.data?.expired_at) && mContext is LifecycleOwner) {
                // Removing the previous observer keeps repeated binds from stacking several
                // observers that all write to buttons.
                countDownObserver?.let { BHTimingUtils.liveData?.removeObserver(it) }
                // The emitted value is ignored; each tick only triggers a fresh calculation from
                // the clock.
                val observer = Observer<Long> {
                    // Remaining seconds are the expiry time in millis minus the device time
                    // shifted by diffTime, divided by 1000.
                    val duration = ((TimeUtils.string2MillisV2(shopHome.data.expired_at,
                            DateFormatUtils.UTC_FORMAT) - (diffTime + System.currentTimeMillis())) / 1000)
                    if (duration > 0) {
                        btnReceiveCoupon?.let {
                            // Splits the seconds into zero-padded days, hours, minutes and
                            // seconds. For example, 93784 s gives 01 day with 7384 s left over,
                            // which is 02 hours, 03 minutes and 04 seconds.
                            val dates = String.format("%02d", duration / (24 * 3600))
                            val hours = String.format("%02d",
                                    (duration % (24 * 3600)) / 3600)
                            val minutes = String.format("%02d",
                                    ((duration % (24 * 3600)) % 3600) / 60)
                            val seconds = String.format("%02d",
                                    ((duration % (24 * 3600)) % 3600) % 60)
                            btnReceiveCoupon.text =
                                    "剩余${dates}天$hours:$minutes:$seconds"
                        }
                        btnReceiveCoupon?.isEnabled = true
                    } else {
                        btnReceiveCoupon?.text = "已领取"
                        btnReceiveCoupon?.isEnabled = false
                    }
                }
                countDownObserver = observer
                // Passing the context as the owner ties this observer to that lifecycle.
                BHTimingUtils.liveData?.observe(mContext as LifecycleOwner, observer)
            } else {
                btnReceiveCoupon?.text = "已领取"
                btnReceiveCoupon?.isEnabled = false
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun getCoupon() {
        if (mContext is LifecycleOwner) {
            // Success posts ShopRefreshEvent and toasts the response message; the error consumer
            // does the same with the exception message.
            val subscribe = OneRepository.userGetRecords(shopData.id)
                    .subscribe(Consumer { newUserReceiveCouponRsp ->
                        EventBus.getDefault().post(ShopRefreshEvent())
                        BHToastUtil.show(newUserReceiveCouponRsp.message)
                    }, object : HttpErrorConsumer() {
                        override fun accept(e: Throwable) {
                            EventBus.getDefault().post(ShopRefreshEvent())
                            BHToastUtil.show(e.message)
                        }
                    })
            // Hands the subscription to the context's lifecycle through addToOwner; without a
            // LifecycleOwner context, no request is made at all.
            subscribe.addToOwner(mContext)
        }
    }

    override fun onViewAttachedToWindow(holder: SimpleRcvViewHolder?) {
        super.onViewAttachedToWindow(holder)
        // Signals that this block has come on screen; the detach callback below posts false.
        EventBus.getDefault().post(ShopShowCustomEvent(true))

    }

    override fun onViewDetachedFromWindow(holder: SimpleRcvViewHolder?) {
        super.onViewDetachedFromWindow(holder)
        EventBus.getDefault().post(ShopShowCustomEvent(false))
    }


}
