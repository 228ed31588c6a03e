/*
 * Shows a full-screen dialog after a challenge succeeds, filling a coupon card from the
 * ChallengeSuccessRep passed to newInstance and offering close, view-rewards and view-sign
 * buttons. The data is kept only in a field, so every data-dependent view and action checks it for
 * null. onViewCreated wires the views, and onStart then widens the window.
 */
package com.veldatia.one.app.tools.punch.diet.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.router.AccountRouter
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.model.tools.ChallengeSuccessRep
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView

class ChallengeSuccessDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(data: ChallengeSuccessRep): ChallengeSuccessDialog {
            return ChallengeSuccessDialog().also {
                it.data = data
            }
        }
    }

    /**
     * Set only by newInstance; while it is null the card text keeps its layout content and the
     * sign button does nothing.
     */
    private var data: ChallengeSuccessRep? = null

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.dialog_challenge_success, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touches outside the card do not dismiss it, so the close icon and the two buttons are
        // the in-dialog ways out.
        dialog?.setCanceledOnTouchOutside(false)
        this.view.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        this.view.findViewById<SuperButton>(R.id.sbt_view_rewards)
            .setOnAvoidMultipleClickListener {
                AccountRouter.toCouponActivity()
                dismiss()
            }
        this.view.findViewById<SuperButton>(R.id.sbt_view_sign)
            .setOnAvoidMultipleClickListener {
                // Logs the click, opens DietPunchSuccessDialog for tool_checkin_id on the
                // activity's fragment manager, then dismisses; without data.data the click has no
                // effect.
                data?.data?.also {
                    SensorsUtils.app_click_tool_punch_note()
                    DietPunchSuccessDialog.newInstance(it.tool_checkin_id)
                        .show(activity.supportFragmentManager, "DietPunchSuccessDialog")
                    dismiss()
                }
            }
        data?.also {
            this.view.findViewById<TextView>(R.id.tv_coupon_title)
                .setNoEmptyText(it.data.title)
            // The amount is shown as a spending threshold, so order_amount 99 gives "满¥99使用".
            this.view.findViewById<TextView>(R.id.tv_order_price)
                .text = "满¥${it.data.order_amount}使用"
            this.view.findViewById<MontserratSemiBoldTextView>(R.id.tv_coupon_price)
                .setNoEmptyText(it.data.amount.toString())
            this.view.findViewById<TextView>(R.id.tv_target)
                .setNoEmptyText(it.data.challenge_doc)
        }

    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        val window = dialog.window
        if (window != null) {
            // Centre gravity, MATCH_PARENT for both sizes and a transparent background make the
            // window cover the screen while only the inflated layout is drawn. This is done in
            // onStart because the dialog's window exists by then.
            val params = window.attributes
            params.gravity = Gravity.CENTER
            //使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
