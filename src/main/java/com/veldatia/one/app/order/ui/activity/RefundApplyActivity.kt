/*
 * Screen for applying for a refund on the order named by the routed extras: the user picks goods,
 * a reason, an optional note and photos, then submits. On start it injects the extras, sets up the
 * photo and goods lists, and queries the refund amount. Each selection change, whether from the
 * select-all row or an item toggle through the view binder, re-runs that query, and refreshView
 * redraws the totals, reasons and items. The refundDetail in mDataHelper is read by the select-all
 * toggle, the count query, the selection check and the submit call. Submitting uploads the photos
 * first, then sends the refund request, posts an event and closes.
 */
package com.veldatia.one.app.order.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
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
import com.veldatia.one.app.account.order.model.EventRefundDetail
import com.veldatia.one.app.account.order.model.RefundDetail
import com.veldatia.one.app.account.helper.RefundDataHelper
import com.veldatia.one.app.account.helper.RefundDetailHelper
import com.veldatia.one.app.account.helper.RefundPhotoHelper
import com.veldatia.one.app.account.helper.callback.IRefund
import com.veldatia.one.app.account.ui.dialog.RefundReasonDialog
import com.veldatia.one.app.account.ui.viewbinder.RefundGoodsViewBinder
import com.veldatia.one.ui.base.BaseMVPActivity
import de.greenrobot.event.EventBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 申请退款
 */
@Route(path = "/order/apply_refund")
class RefundApplyActivity : BaseMVPActivity<RefundDetailHelper, IRefund>(), IRefund {

    /**
     * Filled by ARouter.inject in initData; it stays -1 when the extra is absent.
     */
    @Autowired(name = ORDER_ID)
    @JvmField
    var orderId: Int = -1

    @Autowired(name = REFUND_TYPE)
    @JvmField
    var refundType: String? = null

    private var viewBinder: RefundGoodsViewBinder? = null
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)
    private var mDataHelper: RefundDataHelper? = null
    private var refundPhotoHelper: RefundPhotoHelper? = null
    /**
     * Replaced with reason_options on every refreshView; the reason dialog only opens while this
     * list is non-empty.
     */
    var refundReasonsList: List<String> = arrayListOf()
    private var mReason: String? = null
    /**
     * Empty means no reason has been chosen; applyRefund refuses to submit until the dialog's
     * confirm callback sets it.
     */
    var mReasonType: String = ""

    /**
     * Last confirmed reason index, passed to RefundReasonDialog.newInstance on each open.
     */
    var reasonPosition: Int = 0

    /**
     * checkHelper runs first so the RefundDetailHelper is built with an existing data helper
     * instead of null.
     */
    override fun providerHelper(): RefundDetailHelper? {
        checkHelper()
        return RefundDetailHelper(this, this, mDataHelper)
    }

    private fun checkHelper() {
        if (mDataHelper == null) {
            mDataHelper = RefundDataHelper()
        }
        if (refundPhotoHelper == null) {
            refundPhotoHelper = RefundPhotoHelper(this)
        }
        addObserver(refundPhotoHelper)
    }

    companion object {
        const val ORDER_ID = "order_id"
        const val REFUND_TYPE = "refund_type"
    }

    override fun getLayoutRes(): Int {
        return R.layout.account_activity_refund_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Injection must precede getRefundCount, or the query would use the default orderId of -1
        // and a null refundType.
        ARouter.getInstance().inject(this)
        initView()
        initClickEvent()
        getRefundCount()
    }

    private fun initView() {
        refundPhotoHelper?.run {
            findViewById<RecyclerView>(R.id.rv_photos)?.let { recyclerView ->
                initPhotos(recyclerView)
            }
        }
        initRefundGoods()
    }

    private fun initClickEvent(){
        findViewById<LinearLayout>(R.id.ll_checkbox)?.setOnAvoidMultipleClickListener {
            // The row click, not the checkbox itself, flips the state; the new value is then
            // applied to every item through the data helper and the amount is re-queried.
            findViewById<CheckBox>(R.id.check_box).isChecked = !findViewById<CheckBox>(R.id.check_box).isChecked
            mDataHelper?.run {
                setDataSelectAll(findViewById<CheckBox>(R.id.check_box).isChecked)
            }
            getRefundCount()
        }
        findViewById<TextView>(R.id.tv_confirm)?.setOnAvoidMultipleClickListener {
            applyRefund()
        }

        findViewById<TextView>(R.id.tv_refund_reason)?.setOnAvoidMultipleClickListener {
            if(refundReasonsList.isNotEmpty()){
                val refundReasonDialog = RefundReasonDialog.newInstance(reasonPosition)
                refundReasonDialog?.setConfirmListener { reason, reasonPosition ->
                    mReasonType = reason
                    this.reasonPosition = reasonPosition
                    findViewById<TextView>(R.id.tv_refund_reason).text = mReasonType
                }
                refundReasonDialog?.setRefundReasonList(refundReasonsList)
                refundReasonDialog?.show(this@RefundApplyActivity, this@RefundApplyActivity.supportFragmentManager, this::class.java.simpleName)
            }

        }
    }


    private fun getRefundCount(){
        // Does nothing when mHelper is null; otherwise the returned detail is drawn by
        // refreshView.
        mHelper?.getRefundCount(orderId, refundType, mDataHelper?.refundDetail){
            refreshView(it)
        }
    }

    private fun initRefundGoods(){
        // The binder's callback re-queries the amount whenever an item's selection changes.
        viewBinder = RefundGoodsViewBinder {
            getRefundCount()
        }
        findViewById<RecyclerView>(R.id.rv_refund_goods)?.let { recyclerView ->
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = multiTypeAdapter
        }
        multiTypeAdapter.setItems(items)
        multiTypeAdapter.register(RefundDetail.ItemsBean::class.java, viewBinder!!)
        viewBinder?.changeDeleteStatus(0)
        // The binder shares the same data helper, so item toggles change the refundDetail that
        // submission reads.
        viewBinder?.setDataHelper(mDataHelper)
    }

    private fun refreshView(detail: RefundDetail?){
        detail?.let {
            // The master checkbox shows whether the helper reports all items selected; with no
            // helper it shows unchecked.
            findViewById<CheckBox>(R.id.check_box).isChecked = mHelper?.checkSelectAll(it.items) ?: false
            // Per-item checkboxes are hidden when the whole order is refunded at once.
            viewBinder?.isShowCheck = !it.is_refund_all
            findViewById<TextView>(R.id.tv_refund_id).text = "订单号：${it.order_no}"
            findViewById<TextView>(R.id.tv_refund_price).text = "¥${it.refund_amount}"
            findViewById<TextView>(R.id.tv_refund_note).text = it.refund_amount_note
            this.refundReasonsList = it.reason_options
            // The select-all row is hidden when there are no items, whether the list is null or
            // empty.
            if(it.items == null || it.items.isEmpty()){
                findViewById<LinearLayout>(R.id.ll_checkbox).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.ll_checkbox).visibility = View.VISIBLE
            }
            // A null item list leaves the previously shown items in place.
            it.items?.let { itemBeans ->
                items.clear()
                items.addAll(itemBeans)
                multiTypeAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun applyRefund(){
        if(!checkIsSelectGoods()){
            BHToastUtil.show("请选择退款商品")
            return
        }
        if(mReasonType.isEmpty()){
            BHToastUtil.show("请选择退款原因")
            return
        }
        // The note is trimmed, so a note of only spaces is sent as an empty string.
        mReason = findViewById<EditText>(R.id.et_refund).text.trim().toString()
        refundPhotoHelper?.uploadPicture {
            // An empty upload result is sent as a null image list rather than an empty one.
            if(it.isNotEmpty()){
                applyRefundDetail(it)
            }else{
                applyRefundDetail(null)
            }
        }
    }

    private fun checkIsSelectGoods(): Boolean{
        // Returns true at the first checked item; false when the data helper, the detail or the
        // items are missing or none is checked.
        mDataHelper?.refundDetail?.items?.forEach {
            if(it.check){
                return true
            }
        }
        return false
    }

    private fun applyRefundDetail(imgList:List<String>?){
        // On success it posts EventRefundDetail for EventBus subscribers, shows a toast and closes
        // the screen.
        mHelper?.applyRefund(orderId, refundType, mReason, mReasonType, imgList?.toMutableList(), mDataHelper?.refundDetail){
            EventBus.getDefault().post(EventRefundDetail())
            BHToastUtil.show("申请退款成功")
            finish()
        }
    }

}
