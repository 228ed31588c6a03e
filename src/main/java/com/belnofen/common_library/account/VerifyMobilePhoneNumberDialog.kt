/*
 * Centered dialog that V2 to V4 show when the user's phone is not bound; it cannot be cancelled.
 * setOKClickListener stores the message and OK action, and returns the dialog for chaining with
 * show. onActivityCreated writes the message into tv_message, so the message must be set before
 * the dialog is shown. It also sizes the window to wrap content on a transparent background, wires
 * btn_ok to run the action and dismiss, and wires btn_cancel to dismiss only.
 */
package com.belnofen.common_library.account

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.common_library.R
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

/**
 * 功能：验证手机号
 */
class VerifyMobilePhoneNumberDialog : BaseDialogFragmentV2() {
    /**
     * Starts as an empty string; setOKClickListener may replace it with null, which the TextView
     * shows as empty text.
     */
    private var message: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_verify_number, container, false)
    }

    /**
     * Null until setOKClickListener runs; if it is never set, OK only dismisses.
     */
    var block: (() -> Unit)? = null
    fun setOKClickListener(message: String?, block: () -> Unit): VerifyMobilePhoneNumberDialog {
        this.message = message
        this.block = block
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window?.let { window ->
            window.setGravity(Gravity.CENTER)
            val layoutParams = window.attributes.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            window.attributes = layoutParams
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The text is set only inside this window block, so a dialog without a window keeps
            // the layout's default text.
            view!!.findViewById<TextView>(R.id.tv_message).text = message
            dialog?.setCanceledOnTouchOutside(false)
            // Only btn_ok and btn_cancel can close the dialog, since outside touches and back
            // presses are disabled.
            dialog?.setCancelable(false)

            view!!.findViewById<SuperButton>(R.id.btn_ok)?.setOnAvoidMultipleClickListener {
                block?.invoke()
                dismiss()
            }
            view!!.findViewById<SuperButton>(R.id.btn_cancel)
                ?.setOnAvoidMultipleClickListener {
                    dismiss()
                }
        }
    }
}
