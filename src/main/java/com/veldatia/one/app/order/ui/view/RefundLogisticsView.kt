/*
 * A vertical compound view for a refund's return shipment: it shows the return address and
 * receiver, then either a form for entering the shipping company and tracking number or the values
 * already on record. setData stores the detail and picks which of these to show. The company
 * picker in init reads that stored detail, so it does nothing until setData has run.
 * commitListener receives the company and number only after both pass validation.
 */
package com.veldatia.one.app.order.ui.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.TextUtil
import com.veldatia.one.R
import com.veldatia.one.app.order.ui.dialog.RefundLogisticsSelectDialogFragment
import com.belnofen.common_library.model.shop.refund.RefundProgressDetail
import kotlinx.android.synthetic.main.view_refund_logistics.view.*

/**
 * 退款物流view
 */
class RefundLogisticsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Set by setData and read by the picker click handler; while it is null, tapping the company
    // picker does nothing.
    private var refundLogisticsData: RefundProgressDetail? = null

    // Invoked only with a company and number that are both non-empty after trimming; assign it
    // before the user can tap commit.
    var commitListener: ((company: String, no: String) -> Unit)? = null

    init {
        View.inflate(context, R.layout.view_refund_logistics, this)
        orientation = LinearLayout.VERTICAL
        // The picker opens only when the context is a FragmentActivity, data has been set and
        // shipment_corp_options is non-empty; otherwise the tap is ignored.
        logistics_tv_selected_company.setOnClickListener {
            (context as? FragmentActivity)?.also { activity ->
                val logisticsData = refundLogisticsData
                if (logisticsData == null) {
                    return@also
                } else {
                    if (!logisticsData.shipment_corp_options.isNullOrEmpty()) {
                        // The currently shown company is handed to the dialog along with the
                        // options.
                        val companyStr = logistics_tv_selected_company.text.toString().trim()
                        val newInstance = RefundLogisticsSelectDialogFragment.newInstance(
                            companyStr,
                            logisticsData.shipment_corp_options
                        )
                        // The chosen name goes into the picker text view, which the commit handler
                        // prefers over typed text.
                        newInstance.selectedCallback = {
                            logistics_tv_selected_company.setText(it)
                        }
                        newInstance.show(
                            activity,
                            activity.supportFragmentManager,
                            "RefundLogisticsSelectDialogFragment"
                        )
                    }
                }
            }
        }
    }

    // Each call replaces the stored detail and rebinds; when isNeedShowLogisticsView is false the
    // whole view is GONE and nothing else is bound.
    fun setData(data: RefundProgressDetail) {
        refundLogisticsData = data
        if (data.isNeedShowLogisticsView) {
            visibility = VISIBLE
            logistics_tv_address.setText(
                "退回地址：${data.boohee_address}"
            )
            logistics_tv_receiver.setText(
                "收件人：${data.boohee_receiver} ${data.boohee_phone}"
            )

            if (data.isNeedShowInputLogisticsInfo) {
                showInputInfo(data)
            } else {
                showInfo(data)
            }
        } else {
            visibility = View.GONE
        }
    }

    private fun showInputInfo(data: RefundProgressDetail) {
        logistics_ll_input_info_container.visibility = View.VISIBLE
        logistics_ll_info_container.visibility = View.GONE

        // Both inputs are cleared on every bind so earlier typing does not carry over.
        logistics_et_company.setText("")
        logistics_et_no.setText("")
        // Null or empty options mean free-text entry; otherwise only the picker is shown.
        if (data.shipment_corp_options.isNullOrEmpty()) {
            logistics_et_company.visibility = View.VISIBLE
            logistics_tv_selected_company.visibility = View.GONE
        } else {
            logistics_et_company.visibility = View.GONE
            logistics_tv_selected_company.visibility = View.VISIBLE
        }


        logistics_tv_commit.setOnClickListener {
            // For example, typed "A" with picked "B" commits "B"; with nothing picked it commits
            // "A".
            var company = logistics_et_company.editableText.toString().trim()
            // a company picked from the options takes precedence over typed input
            val selectedCompany = logistics_tv_selected_company.text.toString().trim()
            if (!TextUtil.isEmpty(selectedCompany)) {
                company = selectedCompany
            }
            val no = logistics_et_no.editableText.toString().trim()
            // The company is checked before the number, so with both empty only the company prompt
            // appears.
            if (TextUtil.isEmpty(company)) {
                BHToastUtil.show("请填写物流公司")
                return@setOnClickListener
            }
            if (TextUtil.isEmpty(no)) {
                BHToastUtil.show("请填写快递单号")
                return@setOnClickListener
            }
            commitListener?.invoke(company, no)
        }

    }

    private fun showInfo(data: RefundProgressDetail) {
        logistics_ll_input_info_container.visibility = View.GONE
        logistics_ll_info_container.visibility = View.VISIBLE

        // Captured at bind time, so the copy handler copies the number from this bind.
        val no = data.shipment_no
        logistics_tv_company.setText(
           "填写物流公司：${data.shipment_corp}"
        )
        logistics_tv_no.setText(
            "填写快递单号：$no"
        )
        //复制单号
        logistics_tv_no_container.setOnClickListener {
            try {
                val clipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The number serves as both the clip's label and its text.
                val clipData = ClipData.newPlainText(no, no)
                clipboardManager.setPrimaryClip(clipData)
                BHToastUtil.show("复制成功")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

}
