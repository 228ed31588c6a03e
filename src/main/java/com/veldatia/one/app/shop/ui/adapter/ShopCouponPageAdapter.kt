/*
 * Shows a shop section's coupons in a vlayout grid and lets the user claim each one, using a
 * side-by-side card for exactly two coupons and a stacked card for any other count. Construction
 * sets the grid's spans, gaps and margins. Binding sizes each card's two images from the screen
 * width, wires the claim click and draws the images for the coupon's status. When the section has
 * an open time and the context is a LifecycleOwner, binding also observes the countdown LiveData,
 * whose latest value feeds isAllowCollection. receiveCoupon checks that time and the status, calls
 * the repository, then updates the coupon's status and redraws its images in place.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.veldatia.boohee_shop.shop_cart.entity.ReceiveCouponRsp
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.boohee_shop.shop_cart.entity.ShopListBean
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.extensionfunc.toPx
import com.belnofen.common_library.utils.ViewUtils

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * mCount is both the number of grid items and the basis for picking the card layout; current_time
 * is parsed as the base time for the open-time check.
 */
class ShopCouponPageAdapter(
    mContext: Context,
    private val mCount: Int,
    private val shopHome: ShopEntriesBean,
    private val liveData: MediatorLiveData<Long>?,
    private val current_time: String?
) : BaseDelegateAdapter(
    mContext, GridLayoutHelper(1, mCount, 0, ViewUtils.dip2px(10f)),
    R.layout.item_shop_main_page, mCount, 105
) {

    /**
     * Holds the last value from liveData and starts at 0, so before any emission the open-time
     * check uses current_time alone; it is multiplied by 1000 before being added to milliseconds.
     */
    private var countDownCount: Long? = 0
    /**
     * Kept so the next bind can unregister it; without that, each rebind would add another
     * observer to the same LiveData.
     */
    private var countDownObserver: Observer<Long>? = null

    init {
        // The span count passed to the GridLayoutHelper constructor is replaced here.
        if (mLayoutHelper is GridLayoutHelper) {
            mLayoutHelper.apply {
                hGap = ViewUtils.dip2px(10f)
                marginLeft = 17f.dp2px()
                marginRight = 17f.dp2px()
                autoExpand = false
                // Counts 2 to 4 get one column per coupon; any other count, such as 1 or 6, wraps
                // in rows of 4.
                if (mCount in 2..4) {
                    spanCount = mCount
                } else {
                    spanCount = 4
                }

                // The section's own top and bottom padding is applied only when it has neither an
                // open time nor a title.
                if (TextUtils.isEmpty(shopHome.data.open_at) && TextUtils.isEmpty(shopHome.title)) {
                    mLayoutHelper.paddingTop = shopHome.getMarginTop(15).toPx()
                    mLayoutHelper.paddingBottom = shopHome.getMarginBottom(0).toPx()
                }
            }
        }
    }

    /**
     * Only a count of exactly 2 reaches the left-right layout; 3, 4 and every count outside 2..4
     * inflate the top-bottom card. onBindViewHolder repeats the same test, so the two must change
     * together.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {

        return if (mCount < 2 || mCount > 4) {
            SimpleRcvViewHolder(
                LayoutInflater.from(mContext).inflate(
                    R.layout.item_shop_coupon_style_top_bottom,
                    parent,
                    false
                )
            )
        } else if (mCount < 3 || mCount > 4) {
            SimpleRcvViewHolder(
                LayoutInflater.from(mContext).inflate(
                    R.layout.item_shop_coupon_style_left_right,
                    parent, false
                )
            )
        } else {
            SimpleRcvViewHolder(
                LayoutInflater.from(mContext).inflate(
                    R.layout.item_shop_coupon_style_top_bottom,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        if (shopHome.data != null && !TextUtils.isEmpty(shopHome.data.open_at) && mContext is LifecycleOwner) {
            // Removing the previous observer before adding a new one keeps a single registration
            // however often the item is rebound.
            countDownObserver?.let { liveData?.removeObserver(it) }
            val observer = object : Observer<Long> {
                override fun onChanged(l: Long?) {
                    countDownCount = l
                }
            }
            countDownObserver = observer
            // The registration is tied to the context's lifecycle, so LiveData drops the observer
            // once that owner is destroyed.
            liveData?.observe(mContext as LifecycleOwner, observer)
        }

        if (mCount < 2 || mCount > 4) {
            //其他数量的优惠券 -> 上下样式
            initTopBottomCoupon(holder, position)
        } else {
            if (mCount < 3 || mCount > 4) {
                //两个优惠券 -> 左右样式
                initLeftRightCoupon(holder, position)
            } else {
                //三个或四个优惠券 -> 上下样式
                initTopBottomCoupon(holder, position)
            }
        }
    }

    /**
     * Reached only when mCount is 2; for any other count the height would stay 0 and both images
     * would get zero size.
     */
    private fun initLeftRightCoupon(holder: SimpleRcvViewHolder?, position: Int) {
        val bean = shopHome.list[position]
        var couponBgHeight = 0f
        if (mCount == 2) {
            // Example: an item width of 300 px gives a height of about 184.3. The left image is
            // then 220 px wide and the right one 79 px, both 184 px high.
            couponBgHeight = calculateItemWH(2, mContext) * 0.61445785f
        }
        holder?.getView<ImageView>(R.id.iv_shop_coupon_left)?.apply {
            val layoutParams = layoutParams as LinearLayout.LayoutParams
            layoutParams.width = (couponBgHeight * 1.1960784f).toInt()
            layoutParams.height = couponBgHeight.toInt()
        }
        holder?.getView<ImageView>(R.id.iv_shop_coupon_right)?.apply {
            val layoutParams = layoutParams as LinearLayout.LayoutParams
            layoutParams.width = (couponBgHeight * 0.43137255f).toInt()
            layoutParams.height = couponBgHeight.toInt()

            // This card sends no register-page event and runs no permission check before claiming,
            // unlike the top-bottom card.
            setOnAvoidMultipleClickListener {
                receiveCoupon(bean.id.toLong(),
                    bean,
                    holder?.getView<ImageView>(R.id.iv_shop_coupon_left),
                    holder?.getView<ImageView>(R.id.iv_shop_coupon_right)
                )
            }
        }

        initCouponStatus(
            holder?.getView<ImageView>(R.id.iv_shop_coupon_left),
            holder?.getView<ImageView>(R.id.iv_shop_coupon_right),
            bean
        )
    }

    private fun initTopBottomCoupon(holder: SimpleRcvViewHolder?, position: Int) {
        val bean = shopHome.list[position]
        // Counts other than 3 and 4 use the four-column width, matching the four spans set in
        // init.
        val couponBgWidth = when (mCount) {
            3 -> calculateItemWH(3, mContext)
            4 -> calculateItemWH(4, mContext)
            else -> calculateItemWH(4, mContext)
        }
        holder?.getView<ImageView>(R.id.iv_shop_coupon_top)?.apply {
            // Example: for a 148 px width and a count of 4, the top image gets a height of 136 px
            // and the bottom image 55 px.
            val topHeight = if (mCount == 3) 0.6792453f else 204f / 221f
            val layoutParams = layoutParams as LinearLayout.LayoutParams
            layoutParams.width = couponBgWidth.toInt()
            layoutParams.height = (couponBgWidth * topHeight).toInt()
        }
        holder?.getView<ImageView>(R.id.iv_shop_coupon_bottom)?.apply {
            val bottomHeight = if (mCount == 3) 0.2735849f else 0.37179488f
            val layoutParams = layoutParams as LinearLayout.LayoutParams
            layoutParams.width = couponBgWidth.toInt()
            layoutParams.height = (couponBgWidth * bottomHeight).toInt()

            setOnAvoidMultipleClickListener {
                SensorsApi.app_view_visitor_register_page("coupon")
                // The register-page event is sent on every click, but the claim request is made
                // only when clickPermissionValidation returns true.
                if (clickPermissionValidation()) {
                    receiveCoupon(bean.id.toLong(),
                        bean,
                        holder?.getView<ImageView>(R.id.iv_shop_coupon_top),
                        holder?.getView<ImageView>(R.id.iv_shop_coupon_bottom)
                    )
                }
            }
        }
        initCouponStatus(
            holder?.getView<ImageView>(R.id.iv_shop_coupon_top),
            holder?.getView<ImageView>(R.id.iv_shop_coupon_bottom),
            bean
        )
    }

    /**
     * The background always shows the coupon image, and the button image comes from the section's
     * URL for that status. Any other status leaves both images as they were.
     */
    private fun initCouponStatus(
        ivCouponBg: ImageView?,
        ivCouponBt: ImageView?,
        item: ShopListBean
    ) {
        when (item.status) {
            "initial" -> {
                ivCouponBg?.load(item.image, mContext)
                ivCouponBt?.load(shopHome.data.receive_url, mContext)
            }
            "received" -> {
                //status: "received" 已经领取
                ivCouponBg?.load(item.image, mContext)
                ivCouponBt?.load(shopHome.data.received_url, mContext)
            }
            "finish" -> {
                //"finish" 已领完
                ivCouponBg?.load(item.image, mContext)
                ivCouponBt?.load(shopHome.data.unreceived_url, mContext)
            }
        }
    }

    /**
     * Example: if the two 17 dp margins total 68 px and each 10 dp gap is 20 px, then 4 items on a
     * 720 px screen give (720 - 68 - 60) / 4 = 148. The * 1f is applied after the division and
     * only converts the quotient to Float.
     */
    private fun calculateItemWH(itemCount: Int, context: Context): Float {
        //左和右间距
        val leftAndRightSpace = ViewUtils.dip2px(17f) * 2
        //item和item间距
        val itemSpace = ViewUtils.dip2px(10f) * (itemCount - 1)

        //item宽高相同
        return (ViewUtils.getScreenWidth(context) - leftAndRightSpace - itemSpace) / itemCount * 1f
    }

    /**
     * Returns true once open_at is at or before current_time plus countDownCount × 1000 ms, and
     * false when there is no data. Example: with current_time 10:00:00, a countdown of 30 and
     * open_at 10:00:20, the check is 10:00:20 <= 10:00:30, so claiming is allowed.
     */
    @SuppressLint("SimpleDateFormat")
    fun isAllowCollection(): Boolean {
        var isAllow = false
        if (shopHome.data != null) {
            val openTime = shopHome.data?.open_at
            val openAtMillis = TimeUtils.string2Millis(openTime, DateFormatUtils.UTC_FORMAT)
            val currentMillisTime =
                TimeUtils.string2MillisV2(current_time, DateFormatUtils.UTC_FORMAT)
            isAllow = openAtMillis <= currentMillisTime + (countDownCount?.times(1000))!!
        }
        return isAllow
    }

    /**
     * The local gates run first, so a blocked claim never reaches the network. An unopened coupon
     * (checked only when open_at is set) and a finished one each show a toast and return.
     */
    fun receiveCoupon(
        couponId: Long,
        item: ShopListBean,
        ivCouponBg: ImageView?,
        ivCouponBt: ImageView?
    ) {
        //如果优惠券开放时间已经设置
        if (!TextUtils.isEmpty(shopHome.data?.open_at)) {
            //如果优惠券开放时间未到请等待，不允许领取
            if (!isAllowCollection()) {
                BHToastUtil.show("\u7b49\u5f85\u5f00\u653e\u65f6\u95f4\u9886\u53d6\u4f18\u60e0\u5238")
                return
            }
        }

        if (item.status == "finish") {
            //已领完，请下次再来领取
            BHToastUtil.show("\u5df2\u9886\u5b8c\uff0c\u8bf7\u4e0b\u6b21\u518d\u6765\u9886\u53d6")
            return
        }

        // The response mutates item, which is the same object held in shopHome.list, so a later
        // rebind also draws the new status.
        val disposable: Disposable = OneRepository.receiveCoupon(couponId.toInt())
            .subscribe(Consumer<ReceiveCouponRsp?> {
                if (it != null) {
                    if (it.success == 0) {
                        // With success 0, code 1001 marks the coupon finished, 1000 only shows a
                        // toast and keeps the status, and any other code marks it received and
                        // shows the server message.
                        when (it.data.code) {
                            1001 -> {
                                BHToastUtil.show("\u672c\u671f\u7684\u4f18\u60e0\u5238\u5df2\u88ab\u9886\u5b8c\uff0c\u4e0b\u6b21\u65e9\u70b9\u6765\u54e6")
                                item.status = "finish"
                                initCouponStatus(ivCouponBg, ivCouponBt, item)
                            }
                            1000 -> {
                                BHToastUtil.show("\u7cfb\u7edf\u9519\u8bef, \u9886\u53d6\u5931\u8d25\u4e86")
                            }
                            else -> {
                                BHToastUtil.show(it.message)
                                item.status = "received"
                                initCouponStatus(ivCouponBg, ivCouponBt, item)
                            }
                        }

                        // Tracked with "1" for every code in this branch, including 1000.
                        SensorsUtils.app_click_store_coupon(
                            shopHome.id.toString(),
                            shopHome.title, couponId.toString(), "1"
                        )
                    } else if (it.success == 1) {
                        BHToastUtil.show(it.message)
                        item.status = it.data.state
                        initCouponStatus(ivCouponBg, ivCouponBt, item)

                        SensorsUtils.app_click_store_coupon(
                            shopHome.id.toString(),
                            shopHome.title, couponId.toString(), "0"
                        )
                    }
                }
            }, HttpErrorConsumer())
        // The subscription is tied to a lifecycle only when the context is a LifecycleOwner.
        if (mContext is LifecycleOwner) {
            disposable.addToOwner(mContext as LifecycleOwner)
        }
    }
}
