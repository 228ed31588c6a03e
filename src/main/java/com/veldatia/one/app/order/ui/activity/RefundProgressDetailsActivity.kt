/*
 * Shows the after-sale refund progress for one refund, found through the "refund_id" route extra,
 * and lets the user cancel the refund, contact customer service or submit return logistics.
 * getLayoutView inflates the binding, and observeData injects refundId. initData then wires the
 * click handlers and the goods list, starts the load in the view model and observes its result.
 * Each successful result goes through setData, which stores the detail and fills every section.
 * The stored detail is what the cancel and logistics actions send back to the view model. A null
 * or failed result closes the page.
 */
package com.veldatia.one.app.order.ui.activity

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.binaryfork.spanny.Spanny
import com.veldatia.core.util.TextUtil
import com.veldatia.one.app.order.ui.adapter.RefundGoodsInfoVb
import com.veldatia.one.app.order.ui.vm.RefundProgressDetailsActivityVM
import com.veldatia.one.databinding.ActivityRefundProgressDetailBinding
import com.veldatia.one.widgets.popupwindow.RightTipPopWindow
import com.belnofen.common_library.base.BaseVMActivity
import com.veldatia.one.utils.customer.CustomerServiceHelper
import com.belnofen.common_library.model.shop.refund.RefundProgressDetail
import com.belnofen.common_library.model.shop.refund.RefundProgressGoodsInfo
import kotlin.jvm.JvmField
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 退款进度页面
 */
@Route(path = "/order/refund/progress")
class RefundProgressDetailsActivity : BaseVMActivity<RefundProgressDetailsActivityVM>() {
    /**
     * Stays -1 when the intent has no "refund_id" extra, because the injector passes this value as
     * the default.
     */
    @Autowired(name = "refund_id")
    @JvmField
    var refundId: Long = -1
    /**
     * Inflated on first use in getLayoutView, so the binding exists before initData touches its
     * views.
     */
    lateinit var binding: ActivityRefundProgressDetailBinding
    /**
     * The list backing goodsAdapter; setRefundGoodsInfo refills it in place, so the adapter keeps
     * the same instance.
     */
    private val goodsItem = Items()
    private val goodsAdapter = MultiTypeAdapter(goodsItem)
    /**
     * Null until the first successful load, so the cancel, logistics and amount-tip handlers do
     * nothing before then.
     */
    private var mRefundProgressDetailData: RefundProgressDetail? = null

    override fun getLayoutView(): View {
        // Guards against inflating twice, so repeated calls return the same root view.
        if (!::binding.isInitialized) {
            binding = ActivityRefundProgressDetailBinding.inflate(LayoutInflater.from(this))
        }
        return binding.root
    }

    override fun providerVM(): Class<RefundProgressDetailsActivityVM> = RefundProgressDetailsActivityVM::class.java

    override fun observeData() {
        super.observeData()
        // Fills refundId from the intent extras; initData reads it, so this injection has to
        // happen first.
        ARouter.getInstance().inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.rpdTvCancelRefund.setOnClickListener {
            mRefundProgressDetailData?.let {
                // Cancels using the id of the loaded detail, not the refundId from the route.
                mVm.canRefund(this, it.id.toLong())
            }
        }
        binding.rpdTvConnectService.setOnClickListener {
            CustomerServiceHelper.getInstance().startChat(activity,"refund_detail",refundId.toString())
        }
        goodsAdapter.register(RefundProgressGoodsInfo::class.java,RefundGoodsInfoVb())
        binding.rpdRvReturnGoodsInfo.apply {
            adapter = goodsAdapter
            // Turns off vertical scrolling of the goods list itself.
            layoutManager =
                object : LinearLayoutManager(this@RefundProgressDetailsActivity) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
        }
        // Called with the entered company name and logistics number; ignored until a detail has
        // loaded.
        binding.rpdLogisticsContainer.commitListener = { companyName, logisticsNo ->
            mRefundProgressDetailData?.let {
                mVm.setLogisticsInfo(this,it.id.toLong(),companyName,logisticsNo)
            }
        }
        mVm.loadRefundDetailData(this, refundId)
        // Any null or unsuccessful result finishes the activity; a successful one is assumed to
        // carry non-null data.
        mVm.loaderDataListener.observe(this,{ result->
            if (result != null && result.isSuccess) {
                val data = result.data!!
                setData(data)
            }else{
                finish()
            }

        })
    }

    private fun setData(data: RefundProgressDetail) {
        mRefundProgressDetailData = data
        setProgressInfo(data.state_text)
        setTipsInfo(data.tip)
        setOrderNoInfo(data.order_no)
        setReturnReason(data.isShowReturnReason, data.reason)
        setRefundGoodsInfo(data)
        binding.rpdPicInfo.setData(data)
        setReturnAmount(data)
        binding.rpdLogisticsContainer.setData(data)

        // The cancel button is shown only when the detail's flag asks for it, and hidden with GONE
        // otherwise.
        binding.rpdTvCancelRefund.visibility =
            if (data.isNeedShowCancelAfterSaleView) View.VISIBLE else View.GONE
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun setRefundGoodsInfo(data: RefundProgressDetail) {
        // Cleared first so that a later result replaces the goods rows instead of adding them
        // again.
        goodsItem.clear()
        if (data.isShowGoodsInfo) {
            //显示商品信息
            binding.rpdReturnGoodsContainer.visibility = View.VISIBLE
            goodsItem.addAll(data.items)
        } else {
            binding.rpdReturnGoodsContainer.visibility = View.GONE
        }
        goodsAdapter.notifyDataSetChanged()
    }


    private fun setProgressInfo(progressInfo: String) {
        binding.rpdTvProgress.text = Spanny()
            .append("售后进度 ", StyleSpan(Typeface.BOLD))
            .append(progressInfo)
    }

    private fun setTipsInfo(tipsInfo: String) {
        binding.rpdTvTips.text = tipsInfo
    }

    private fun setOrderNoInfo(orderNo: String) {
        binding.rpdTvOrderNo.text = "订单号：$orderNo"
    }

    private fun setReturnAmount(data: RefundProgressDetail) {
        binding.rpdTvReturnAmount.text = "退款金额：¥${data.refund_amount}"
        // Removes the tip icon when no tip applies; the click handler below checks the same flag.
        if (!data.isNeedShowRefundMountTips) {
            binding.rpdTvReturnAmount.setCompoundDrawables(null, null, null, null)
        }
        // Reassigned on every setData call, so only the latest listener is kept.
        binding.rpdTvReturnAmount.setOnClickListener {
            mRefundProgressDetailData?.let {
                // The popup needs both a non-empty refund_amount_note and the tip flag.
                if (!TextUtil.isEmpty(it.refund_amount_note) && data.isNeedShowRefundMountTips) {
                    val refundAmountNote = it.refund_amount_note
                    val popWindow = RightTipPopWindow(this, refundAmountNote);
                    popWindow.show(binding.rpdTvReturnAmount)
                }
            }
        }
    }

    /**
     * When hidden, the reason text is left untouched, because only the container is set to GONE.
     */
    private fun setReturnReason(isShow: Boolean, returnReason: String) {
        if (isShow) {
            binding.rpdReturnReasonContainer.visibility = View.VISIBLE
            binding.rpdTvReturnReason.text = returnReason
        } else {
            binding.rpdReturnReasonContainer.visibility = View.GONE
        }
    }
}
