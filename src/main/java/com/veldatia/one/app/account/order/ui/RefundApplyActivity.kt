/*
 * Screen where the user picks goods from an order, a reason, an optional note and photos, then
 * submits a refund request. Router injection fills orderId and refundType. A RefundDetailHelper,
 * built around a shared RefundDataHelper, fetches the refund detail, and refreshView copies that
 * detail's goods, amount and reason options into the views. Each change to the selection calls
 * getRefundCount again to reload the totals, whether from the select-all row or a goods row.
 * Submitting first checks the selection and the reason, then uploads the photos through
 * RefundPhotoHelper, posts the application and opens the refund details screen.
 */
package com.veldatia.one.app.account.order.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.order.adapter.RefundGoodsViewBinder
import com.veldatia.one.app.account.order.helper.RefundDataHelper
import com.veldatia.one.app.account.order.helper.RefundDetailHelper
import com.veldatia.one.app.account.order.helper.RefundPhotoHelper
import com.veldatia.one.app.account.order.helper.callback.IRefund
import com.veldatia.one.app.account.order.model.EventRefundDetail
import com.veldatia.one.app.account.order.model.RefundDetail
import com.veldatia.one.app.account.order.widget.RefundReasonDialog
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.ui.base.BaseMVPActivity
import de.greenrobot.event.EventBus
import kotlin.jvm.JvmField
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 *@param orderId 订单id
 *@param refundType  退款类型
 */
@Route(path = "/order/apply_refund")
class RefundApplyActivity : BaseMVPActivity<RefundDetailHelper, IRefund>(), IRefund {

    /**
     * Filled from the REFUND_TYPE intent extra by the injection in initData, and null when that
     * extra is absent.
     */
    @JvmField
    @Autowired(name = REFUND_TYPE)
    var refundType: String? = null

    private var viewBinder: RefundGoodsViewBinder? = null
    /**
     * Backing list for the goods RecyclerView, cleared and refilled in place by refreshView so the
     * adapter keeps the same reference.
     */
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)

    /**
     * Reason choices taken from the latest detail response; while the list is empty, taps on the
     * reason row do nothing.
     */
    private var refundReasonsList: List<String> = arrayListOf()
    /**
     * Holds the refund detail and its selection state; the same instance goes to the detail helper
     * and the goods view binder so both work on one selection.
     */
    private var mDataHelper: RefundDataHelper? = null
    private var refundPhotoHelper: RefundPhotoHelper? = null

    //退款原因
    private var mReasonType: String = ""
    /**
     * Note text, read and trimmed only when submitting.
     */
    private var mReason: String? = null
    /**
     * Index of the last confirmed reason, handed back to the dialog so it opens on that choice; it
     * starts at the first entry.
     */
    private var reasonPosition = 0

    /**
     * Stays -1 when the intent has no order_id extra, because injection passes the current value
     * as the default.
     */
    @JvmField
    @Autowired(name = ORDER_ID)
    var orderId = -1

    /**
     * checkHelper runs first, so the detail helper is never built with a null RefundDataHelper.
     */
    override fun providerHelper(): RefundDetailHelper? {
        checkHelper()
        return RefundDetailHelper(this, this, mDataHelper)
    }

    /**
     * Each helper is created only when missing, and the photo helper is then registered through
     * addObserver.
     */
    private fun checkHelper() {
        if (mDataHelper == null) {
            mDataHelper = RefundDataHelper()
        }
        if (refundPhotoHelper == null) {
            refundPhotoHelper = RefundPhotoHelper(this)
        }
        addObserver(refundPhotoHelper!!)
    }

    override fun getLayoutRes(): Int = R.layout.account_activity_refund_detail

    override fun initData(savedInstanceState: Bundle?) {
        // Injection must come first because getRefundCount below reads orderId and refundType.
        ARouter.getInstance().inject(this)
        initView()
        initClickEvent()
        getRefundCount()
    }

    private fun initView() {
        // Skipped when the photo helper is null.
        refundPhotoHelper?.apply {
            val rvPhoto = findViewById<RecyclerView>(R.id.rv_photos)
            initPhotos(rvPhoto)
        }
        initRefundGoods()
    }

    private fun initClickEvent() {
        // The whole row is the touch target, so the box is toggled by hand, every item is marked
        // to match it, and the totals are fetched again.
        findViewById<LinearLayout>(R.id.ll_checkbox)?.setOnAvoidMultipleClickListener {
            findViewById<CheckBox>(R.id.check_box).isChecked =
                !findViewById<CheckBox>(R.id.check_box).isChecked
            mDataHelper?.setDataSelectAll(findViewById<CheckBox>(R.id.check_box).isChecked)
            getRefundCount()
        }
        findViewById<TextView>(R.id.tv_confirm)?.setOnAvoidMultipleClickListener {
            applyRefund()
        }
        findViewById<TextView>(R.id.tv_refund_reason)?.setOnAvoidMultipleClickListener {
            // Taps do nothing until a detail response has supplied reason options.
            if (refundReasonsList.isNotEmpty()) {
                RefundReasonDialog.newInstance(reasonPosition)?.apply {
                    // On confirm, the chosen text and its index are kept, and the text replaces
                    // the prompt on the reason row.
                    setConfirmListener {
                        s: String, i: Int ->
                        mReasonType = s
                        reasonPosition = i
                        findViewById<TextView>(R.id.tv_refund_reason).text = mReasonType
                    }
                }?.apply {
                    setRefundReasonList(refundReasonsList)
                }?.run {
                    show(supportFragmentManager, this@RefundApplyActivity.javaClass.simpleName)
                }
            }
        }

    }

    private fun getRefundCount() {
        // Sends the order, the type and the current selection; the callback's result, which may be
        // null, goes to refreshView.
        mHelper?.getRefundCount(orderId, refundType, mDataHelper?.getRefundDetail()) {
            refreshView(it)
        }
    }

    private fun initRefundGoods() {
        // Every toggle of a goods row fetches the totals again.
        viewBinder =
            RefundGoodsViewBinder {
                getRefundCount()
            }

        findViewById<RecyclerView>(R.id.rv_refund_goods).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@RefundApplyActivity)
            adapter = multiTypeAdapter
        }
        multiTypeAdapter.items = items
        // Only RefundDetail.ItemsBean rows have a binder, so those are the rows refreshView can
        // show.
        multiTypeAdapter.register(RefundDetail.ItemsBean::class.java, viewBinder!!)
        viewBinder?.changeDeleteStatus(0)
        // Gives the binder the same data helper that the detail helper uses.
        viewBinder?.setDataHelper(mDataHelper)
    }

    private fun refreshView(detail: RefundDetail?) {
        // A null detail leaves the screen unchanged.
        detail?.run {
            findViewById<CheckBox>(R.id.check_box).isChecked = check_all
            // The amount is shown after a yen sign; for example, refund_amount 12.5 shows as
            // ¥12.5.
            findViewById<TextView>(R.id.tv_refund_price).text = "¥$refund_amount"
            findViewById<TextView>(R.id.tv_refund_note).text = refund_amount_note
            refundReasonsList = reason_options
            // A null items list keeps the rows already shown.
            items?.run {
                this@RefundApplyActivity.items.clear()
                this@RefundApplyActivity.items.addAll(this)
                multiTypeAdapter.notifyDataSetChanged()
            }


        }
    }


    /**
     * Goods are checked first, then the reason; the first failure shows a toast and stops.
     */
    private fun applyRefund() {
        if (!checkIsSelectGoods()) {
            BHToastUtil.show("请选择退款商品")
            return
        }
        if (mReasonType.isEmpty()) {
            BHToastUtil.show("请选择退款原因")
            return
        }
        mReason = findViewById<EditText>(R.id.et_refund).text.trim().toString()
        // An empty upload result is passed on as null, not as an empty list.
        refundPhotoHelper?.uploadPicture {
            if (it.isNotEmpty()) {
                applyRefundDetail(it)
            } else {
                applyRefundDetail(null)
            }
        }
    }

    /**
     * Returns true at the first checked item; returns false when the detail or its items are null
     * or nothing is checked.
     */
    private fun checkIsSelectGoods(): Boolean {
        mDataHelper?.getRefundDetail()?.items?.forEach {
            if (it.check) {
                return true
            }
        }
        return false
    }

    private fun applyRefundDetail(imgList: MutableList<String>?) {
        // On success, posts EventRefundDetail on the default EventBus, opens the details screen
        // with the callback value and finishes this activity.
        mHelper?.applyRefund(orderId, refundType, mReason, mReasonType, imgList, mDataHelper?.getRefundDetail()) {
            EventBus.getDefault().post(EventRefundDetail())
            AccountRouter.toRefundDetailsActivity(it)
            finish()
        }
    }


    companion object {
        const val ORDER_ID = "order_id"
        const val REFUND_TYPE = "refund_type"
    }
}
