/*
 * Connects a live-stream shopping screen to the shop and coupon backends. getGoodsAndAccount or
 * getLiveRecordInfo loads a StreamsData into goodsAndAccount, and the goods-list popup, the spec
 * popups and cart adds all read from it afterwards. Goods details are cached per id in
 * mGoodsDetail, and spec popups are kept per id in mSpecArray, until clear(). Rx requests are
 * bound to lifecycleSubject, so clear() ends them. Coupon receiving uses the coupon button's
 * visible label as its state: that label decides whether a tap sends a request.
 */
package com.veldatia.one.app.shop.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseArray
import android.widget.TextView
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.R
import com.veldatia.one.app.live.http.api.LiveRepository
import com.veldatia.one.app.live.model.CouponInfoRsp
import com.veldatia.boohee_shop.shop_cart.entity.ReceiveCouponRsp
import com.veldatia.one.app.live.model.StreamsData
import com.veldatia.one.app.live.model.StreamsGoodsAndCoupon
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.veldatia.one.datalayer.utils.LifecycleTransformer
import com.belnofen.common_library.model.shop.Goods
import com.belnofen.common_library.utils.ListUtil
import io.reactivex.subjects.BehaviorSubject
import org.json.JSONObject

class LiveShopDelegate : ILiveShop {

    private var mShopListPopupWindow: ShopListPopupWindow? = null
    private var addCartListener: ILiveShop.IAddCartListener? = null
    /**
     * One GoodsFormatPopup per goods id, created on first use in specList and reused, so each
     * product keeps its own popup until clear().
     */
    private val mSpecArray: SparseArray<GoodsFormatPopup> = SparseArray<GoodsFormatPopup>()
    /**
     * Goods details keyed by goods id, filled by openSpecList; addGoodToCart reads the title from
     * here, so the success callback only fires for cached goods.
     */
    internal val mGoodsDetail: SparseArray<Goods> = SparseArray<Goods>()
    private var liveRecordListener: ILiveShop.ILiveRecordListener? = null
    private var goodsInfoListener: ILiveShop.IGoodsInfoListener? = null
    /**
     * Latest response from either loader; each call overwrites it and nothing resets it, clear()
     * included.
     */
    private var goodsAndAccount: StreamsData? = null
    private val lifecycleSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * First coupon proto from the last getCouponInfo response; setCouponState updates its state so
     * the goods-list popup gets the current state.
     */
    private var mCouponInfo: CouponInfoRsp.DataBean.CouponProtosBean? = null
    private var couponLister: ILiveShop.ICouponListener? = null

    /**
     * Resolves an id first against the stream's goods, answering with the goods alone; failing
     * that, an id equal to the cached coupon's id refetches that coupon and answers with the
     * coupon alone. Before data loads, or when neither matches, the listener is never called.
     */
    override fun getGoodsDetail(mGoodsId: Int, listener: ILiveShop.IGoodsOrCouponListener?) {
        if (goodsAndAccount != null) {
            for (goods in goodsAndAccount!!.goods) {
                if (goods.id == mGoodsId) {
                    listener?.onDetail(StreamsGoodsAndCoupon(goods, null))
                    return
                }
            }
            if (mCouponInfo != null && mGoodsId == mCouponInfo!!.id) {
                getCouponInfo(mGoodsId, listener)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun getGoodsAndAccount(listener: ILiveShop.IGoodsInfoListener?, user_id: String) {
        // A BehaviorSubject replays its latest value to new subscribers, and bindToLifecycle only
        // passes 6; emitting 1 first replaces a 6 left by clear(), so a new request is not ended
        // as soon as it subscribes.
        lifecycleSubject.onNext(1)
        this.goodsInfoListener = listener
        LiveRepository.getStreams(user_id).compose(this.bindToLifecycle()).subscribe(
            { response ->
                if (response.success) {
                    goodsAndAccount = response.data
                    // Listener callbacks, and the coupon fetch for the stream's coupon template,
                    // run only when the response carries a stream; a successful response without
                    // one only updates goodsAndAccount.
                    if (goodsInfoListener != null && goodsAndAccount != null) {
                        if (goodsAndAccount?.stream != null) {
                            goodsInfoListener?.getLiveStatus(true, response.msg)
                            goodsInfoListener?.goodsCount(ListUtil.getSize(goodsAndAccount?.goods))
                            goodsInfoListener?.getHostInfo(goodsAndAccount!!.user_info)
                            goodsInfoListener?.getBarrageStatus(goodsAndAccount!!.stream!!.comment_enabled)
                            goodsInfoListener?.getLiveInfo(goodsAndAccount!!.stream)
                            getCouponInfo(goodsAndAccount?.stream?.coupon_template_id!!, null)
                        }
                    }
                } else if (goodsInfoListener != null) {
                    goodsInfoListener?.getLiveStatus(false, response.msg)
                }
            },
            HttpErrorConsumer()
        )
    }

    @SuppressLint("CheckResult")
    override fun getLiveRecordInfo(listener: ILiveShop.ILiveRecordListener?, record_id: String) {
        // Same replay reset as in getGoodsAndAccount; this path reports the video URL and never
        // fetches coupon info.
        lifecycleSubject.onNext(1)
        this.liveRecordListener = listener
        LiveRepository.getLiveRecord(record_id).compose(this.bindToLifecycle()).subscribe(
            { response ->
                if (response.success) {
                    goodsAndAccount = response.data
                    if (liveRecordListener != null && goodsAndAccount != null) {
                        if (goodsAndAccount?.stream != null) {
                            liveRecordListener?.getLiveRecord(goodsAndAccount!!.stream!!.video_url)
                            liveRecordListener?.goodsCount(ListUtil.getSize(goodsAndAccount?.goods))
                            liveRecordListener?.getHostInfo(goodsAndAccount!!.user_info)
                        }
                    }
                }
            },
            HttpErrorConsumer()
        )
    }

    override fun registerAddCartListener(listener: ILiveShop.IAddCartListener?) {
        this.addCartListener = listener!!
    }

    /**
     * No-op until openGoodsListPop has created the list popup.
     */
    override fun setRedPointVisibility(visibility: Boolean) {
        if (mShopListPopupWindow != null) {
            if (visibility) {
                mShopListPopupWindow?.showRedPoint()
            } else {
                mShopListPopupWindow?.hideRedPoint()
            }
        }
    }

    override fun openSpecListPopAnim(context: Context?, mGoodsId: Int, animation: ILiveShopAnimation?) {
        if (context != null) {
            openSpecList(context, mGoodsId, null, animation)
        }
    }

    override fun openSpecListPopAnim(context: Context?, mGoodsId: Int, pageFrom: String?, animation: ILiveShopAnimation?) {
        if (context != null) {
            openSpecList(context, mGoodsId, pageFrom, animation)
        }
    }

    /**
     * The lock covers only the lazy creation; the popup is shown only once goodsAndAccount is
     * loaded, and it receives this delegate and the current coupon.
     */
    override fun openGoodsListPop(context: Context, type: Int) {
        synchronized(this) {
            if (mShopListPopupWindow == null) {
                mShopListPopupWindow = ShopListPopupWindow()
            }
        }
        if (goodsAndAccount != null) {
            mShopListPopupWindow?.show(context, this, goodsAndAccount!!.goods, type, mCouponInfo)
        }
    }

    override fun openSpecListPop(context: Context, mGoodsId: Int) {
        openSpecList(context, mGoodsId, null, null)
    }

    /**
     * Only ids present in the loaded stream's goods go on. A cached detail is used at once;
     * otherwise the detail request is started and specList runs from its callback, so the early
     * return keeps specList from running twice.
     */
    private fun openSpecList(context: Context, mGoodsId: Int, pageFrom: String?, animation: ILiveShopAnimation?) {
        var isHaveGoods = false
        if (goodsAndAccount != null) {
            for (temp in goodsAndAccount!!.goods) {
                if (temp.id == mGoodsId) {
                    isHaveGoods = true
                    break
                }
            }
            if (isHaveGoods) {
                val mGoods = mGoodsDetail.get(mGoodsId) ?: run {
                    ShopApi.getGoodsDetail(mGoodsId, null, context, object : JsonCallback(context) {
                        override fun ok(jsonObject: JSONObject) {
                            super.ok(jsonObject)
                            // A response without a parsable goods object is dropped, so nothing
                            // opens and nothing is cached.
                            val mGoods = FastJsonUtils.fromJson(jsonObject.optJSONObject("goods"), Goods::class.java)
                            if (mGoods != null) {
                                mGoodsDetail.put(mGoodsId, mGoods)
                                specList(context, mGoods, mGoodsId, pageFrom, animation)
                            }
                        }
                    })
                    return
                }
                specList(context, mGoods, mGoodsId, pageFrom, animation)
            }
        }
    }

    /**
     * Spec goods open their popup so a spec and quantity can be chosen; other goods are added
     * directly with quantity 1 under their own id.
     */
    internal fun specList(context: Context, goods: Goods, mGoodsId: Int, pageFrom: String?, animation: ILiveShopAnimation?) {
        if (Goods.goods_type.SpecGoods.name == goods.type) {
            var mSpecPopupWindow: GoodsFormatPopup? = mSpecArray.get(mGoodsId)
            synchronized(this) {
                if (mSpecPopupWindow == null) {
                    mSpecPopupWindow = GoodsFormatPopup()
                    mSpecArray.put(mGoodsId, mSpecPopupWindow)
                }
            }
            // The listener is set again on each show, so the latest pageFrom and animation are
            // used for this product's popup.
            mSpecPopupWindow!!.show(context, goods)
            mSpecPopupWindow!!.setOnSelectListener(object : GoodsFormatPopup.OnSelectListener {
                override fun onSelect(canDismiss: Boolean, good_id: Int, quantity: Int, promotion_code: String?, pageSource: String?) {
                    // A selection adds to the cart only with a real spec id and when the popup
                    // allows closing; the spec id is what goes to the cart, while mGoodsId stays
                    // the parent for the title lookup.
                    if (good_id != -1 && canDismiss) {
                        mSpecPopupWindow!!.dismiss()
                        addGoodToCart(pageFrom, mGoodsId, good_id, quantity, context, animation)
                    }
                }
            })
        } else {
            addGoodToCart(pageFrom, mGoodsId, mGoodsId, 1, context, animation)
        }

    }

    /**
     * Requires a loaded stream, whose id and title are sent with the item; the animation starts
     * before the request, whatever its result.
     */
    private fun addGoodToCart(pageFrom: String?, parentId: Int, goods_id: Int, quantity: Int, context: Context, animation: ILiveShopAnimation?) {
        if (goodsAndAccount != null) {
            if (goodsAndAccount?.stream != null) {
                animation?.startAnimation()
                val stream_id = goodsAndAccount!!.stream!!.id
                ShopApi.addCarts(goods_id, quantity, stream_id, goodsAndAccount?.stream?.title, pageFrom, context, object : JsonCallback(context) {
                    override fun ok(jsonObject: JSONObject) {
                        super.ok(jsonObject)
                        // optInt gives 0 when the key is missing, so a response without a positive
                        // quantity shows no red point, callback or toast.
                        val count = jsonObject.optInt("quantity")
                        if (count > 0) {
                            mShopListPopupWindow?.showRedPoint()
                            if (addCartListener != null) {
                                val mGoods: Goods? = mGoodsDetail.get(parentId)
                                if (mGoods != null) {
                                    addCartListener?.addCartSuccess(mGoods.title)
                                }
                            }
                            BHToastUtil.show("添加成功")
                        }
                    }
                })
            }
        }
    }

    /**
     * Emitting 6 ends every request bound with bindToLifecycle(). Listeners, spec popups and the
     * goods cache are dropped, but the list popup is only dismissed and kept, and goodsAndAccount
     * and mCouponInfo stay.
     */
    override fun clear() {
        lifecycleSubject.onNext(6)
        addCartListener = null
        liveRecordListener = null
        goodsInfoListener = null
        couponLister = null
        for (i in 0 until mSpecArray.size()) {
            mSpecArray.valueAt(i).dismiss()
        }
        mSpecArray.clear()
        mGoodsDetail.clear()
        if (mShopListPopupWindow != null) {
            mShopListPopupWindow?.dismiss()
        }
    }

    /**
     * Default binding: the stream ends on event 6, which only clear() emits in this class.
     */
    fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return bindToLifecycle(6)
    }

    // Bound streams end once the subject emits the given event.
    fun <T> bindToLifecycle(event: Int): LifecycleTransformer<T> {
        // Only the chosen event gets through the filter, so other values such as the 1 sent by the
        // loaders never end a stream.
        val observable = this.lifecycleSubject.filter { it: Int -> it == event }
        return LifecycleTransformer(observable)
    }


    @SuppressLint("CheckResult")
    private fun getCouponInfo(coupon_template_id: Int, listener: ILiveShop.IGoodsOrCouponListener?) {
        OneRepository.getCouponInfo(intArrayOf(coupon_template_id)).compose(this.bindToLifecycle()).
            subscribe(
                { couponInfoRsp ->
                    if (couponInfoRsp != null) {
                        if (couponInfoRsp.data != null) {
                            if (couponInfoRsp.data.coupon_protos != null && couponInfoRsp.data.coupon_protos.size > 0) {
                                mCouponInfo = couponInfoRsp.data.coupon_protos[0]
                                listener?.onDetail(StreamsGoodsAndCoupon(null, mCouponInfo))
                            }
                        }
                    }
                },
                HttpErrorConsumer()
            )
    }

    @SuppressLint("CheckResult")
    override fun receiveCoupon(textView: TextView?, coupon_id: Int) {
        // The button's current label picks the action: the received and finished labels only show
        // a toast, and only the claim label sends a request. A null view gives the string "null",
        // which matches no branch, so nothing happens.
        when (textView?.text.toString()) {
            COUPON_LIMIT -> BHToastUtil.show(MSG_LIMIT)
            COUPON_FINISH -> BHToastUtil.show(MSG_FINISH)
            COUPON_GO ->
                OneRepository.receiveCoupon(coupon_id).compose(this.bindToLifecycle()).
                    subscribe(
                        { couponInfoRsp ->

                            if (textView != null) {
                                dealCoupon(textView, couponInfoRsp)
                            }
                            // Runs after the view update, so a registered listener sees the label
                            // already changed.
                            couponLister?.receiveCoupon(couponInfoRsp)
                        },
                        HttpErrorConsumer()
                    )
        }
    }

    /**
     * success 1 applies the server's state; 0 maps the error code in data; other values and a null
     * response change no view. The server message is shown as a toast in every case.
     */
    private fun dealCoupon(textView: TextView, couponInfoRsp: ReceiveCouponRsp?) {
        when (couponInfoRsp?.success) {
            1 -> setTextViewState(textView, couponInfoRsp.data.state)
            0 -> {
                couponInfoRsp.data?.run { setReceiveFail(textView, code) }
            }
        }
        BHToastUtil.show(couponInfoRsp?.message)
    }

    private fun setReceiveFail(textView: TextView, errorCode: Int) {
        // 1001 is mapped to the finished state and 1002 to the received state; other codes leave
        // the button as it is.
        when (errorCode) {
            1001 -> setTextViewState(textView, CODE_FINISH)
            1002 -> setTextViewState(textView, CODE_LIMIT)
        }
    }

    /**
     * The cached coupon is updated before the view. Each label written here is one receiveCoupon
     * checks, so a finished or received button afterwards only shows a toast; a state outside the
     * three codes changes nothing.
     */
    private fun setTextViewState(textView: TextView, state: String) {
        setCouponState(state)
        when (state) {
            CODE_FINISH -> {
                textView.text = COUPON_FINISH
                textView.setBackgroundResource(R.drawable.shape_rect_gray)
            }
            CODE_LIMIT -> {
                textView.text = COUPON_LIMIT
                textView.setBackgroundResource(R.drawable.shape_rect_gray)
            }
            CODE_SUCCESS -> {
                textView.text = COUPON_GO
                textView.setBackgroundResource(R.drawable.shape_rect_orange)
            }
        }
    }

    private fun setCouponState(state: String?) {
        when (state) {
            CODE_FINISH -> mCouponInfo?.state = CODE_FINISH
            CODE_LIMIT -> mCouponInfo?.state = CODE_LIMIT
            CODE_SUCCESS -> mCouponInfo?.state = CODE_SUCCESS
        }
    }

    override fun registerCouponListener(listener: ILiveShop.ICouponListener?) {
        couponLister = listener
    }

    /**
     * COUPON_ values are button labels and the state machine's keys, CODE_ values are server state
     * strings, and MSG_ values are the toasts for taps on a coupon already received or finished.
     */
    companion object {
        const val MSG_LIMIT = "优惠券已领取,快去下单享受优惠吧"
        const val MSG_FINISH = "本期的优惠券已被领完，下次早点来哦"
        const val COUPON_LIMIT = "已领取"
        const val COUPON_GO = "立即领取"
        const val COUPON_FINISH = "已领完"
        const val CODE_LIMIT = "received"
        const val CODE_FINISH = "finish"
        const val CODE_SUCCESS = "initial"
    }


}
