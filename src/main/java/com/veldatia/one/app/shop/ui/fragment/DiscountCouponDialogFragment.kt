/*
 * Shows a bottom-sheet dialog listing coupon actions and lets the user claim each one. The caller
 * passes the list through the three-argument show, which stores it in mData before the dialog is
 * displayed, so initView can find it once the view exists. Tapping a row logs an analytics event
 * and requests the coupon by id. On a response, the returned state is written back into that list
 * entry and only that row is redrawn.
 */
package com.veldatia.one.app.shop.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.boohee_shop.shop_cart.entity.ReceiveCouponRsp
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.shop.ui.adapter.CouponRvAdapter
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.other.CouponProtosBean
import io.reactivex.functions.Consumer

class DiscountCouponDialogFragment : BaseBottomDialogFragment() {
    /**
     * Set only by the three-argument show; if it is still null when initView runs, no adapter or
     * layout manager is attached and the list stays empty.
     */
    private var mData: List<CouponProtosBean.ActionBean>? = null
    private var adapter: CouponRvAdapter? = null

    /**
     * The list must be stored before calling the base show, because onViewCreated reads it;
     * calling the two-argument show directly leaves mData null.
     */
    fun show(supportFragmentManager: FragmentManager, discountCouponDialogFragment: String, datas: List<CouponProtosBean.ActionBean>) {
        mData = datas
        show(supportFragmentManager, discountCouponDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_discount_coupont, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * subscribe's return value is passed to addTo rather than kept in a field, which is why the
     * CheckResult warning is suppressed.
     */
    @SuppressLint("CheckResult")
    private fun initView() {
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener { dismiss() }
        mData?.let {
            adapter = CouponRvAdapter(it, activity, object : CouponRvAdapter.OnItemClickListener {

                override fun onItemClick(id: Int, pos: Int) {
                    SensorsUtils.goods_details_get_coupon()
                    // Errors go to HttpErrorConsumer, and the subscription is registered with the
                    // host activity through addTo instead of with this dialog.
                    OneRepository.receiveCoupon(id)
                        .subscribe(object : Consumer<ReceiveCouponRsp?> {
                            override fun accept(rsp: ReceiveCouponRsp?) {
                                // The toast appears only when success equals 1, but the state
                                // update below runs on its own whenever data carries a non-null
                                // state.
                                if (rsp != null && rsp.success == 1) {
                                    BHToastUtil.show("领取成功")
                                }
                                rsp?.data?.run {
                                    // Example: claiming the coupon at pos 2 copies the returned
                                    // state into mData[2] and calls notifyItemChanged(2), so only
                                    // that row rebinds; if data or state is null, nothing changes.
                                    state?.let { state ->
                                        mData?.let { data ->
                                            data[pos]?.run {
                                                this.state = state
                                            }
                                        }
                                        adapter?.notifyItemChanged(pos)
                                    }
                                }
                            }
                        }, HttpErrorConsumer())
                        .addTo(activity)
                }
            })
            val mRvMessager = LinearLayoutManager(activity)
            mRvMessager.orientation = LinearLayoutManager.VERTICAL
            view!!.findViewById<RecyclerView>(R.id.rv_coupon).layoutManager = mRvMessager
            view!!.findViewById<RecyclerView>(R.id.rv_coupon).adapter = adapter
            // With five or more coupons the RecyclerView gets a fixed 400dp height; with four or
            // fewer it keeps the height from the layout.
            if (it.size > 4) {
                view!!.findViewById<RecyclerView>(R.id.rv_coupon).layoutParams = view!!.findViewById<RecyclerView>(R.id.rv_coupon).layoutParams.apply {
                    height = dp2px(400f)
                }
            }
        }

    }

    companion object {
        /**
         * Returns an instance with no data, so the list must still be supplied through the
         * three-argument show.
         */
        fun newInstance(): DiscountCouponDialogFragment = DiscountCouponDialogFragment()
    }
}
