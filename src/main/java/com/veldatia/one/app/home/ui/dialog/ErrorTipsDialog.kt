/*
 * Shows an error message in a centered dialog with an OK button, plus a cancel button when a
 * scheme string is set. Callers chain setMessage and setOnClickListener, both returning the same
 * instance, before the dialog is shown. onActivityCreated reads message and scheme once to fill
 * the views, so later calls to setMessage do not change what is on screen. The callbacks are read
 * when a button is clicked, so replacing them later still takes effect. Each button runs its
 * callback, if set, and then dismisses the dialog.
 */
package com.veldatia.one.app.home.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class ErrorTipsDialog : BaseDialogFragmentV2() {

    /**
     * Both default to empty; a null or empty scheme hides the cancel button.
     */
    private var message: String? = ""
    private var scheme: String? = ""

    fun setMessage(message: String?, scheme: String?) = this.also {
        this.message = message
        this.scheme = scheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_error_tips, container, false)
    }

    /**
     * If null, a tap on OK only dismisses the dialog.
     */
    var block: (() -> Unit)? = null
    var cancel: (() -> Unit)? = null

    fun setOnClickListener(block: () -> Unit, cancel: () -> Unit) = this.also {
        this.block = block
        this.cancel = cancel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // dialog!! throws if the fragment has no dialog; a null window skips all setup, button
        // wiring included.
        dialog!!.window?.run {
            setGravity(Gravity.CENTER)
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // hand the modified params back so the window applies the new size
            attributes = attributes
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With both flags off, the buttons are the only way to close the dialog.
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
            requireView().findViewById<TextView>(R.id.tv_message).setNoEmptyText(message)
            // the cancel button is only offered when there is a scheme to act on
            requireView().findViewById<SuperButton>(R.id.btn_cancel).visibility =
                if (TextUtils.isEmpty(scheme)) View.GONE else View.VISIBLE
            requireView().findViewById<SuperButton>(R.id.btn_ok)?.apply {
                setOnAvoidMultipleClickListener {
                    block?.invoke()
                    dismiss()
                }
            }
            // The listener is attached even when the button is GONE, where it cannot be tapped.
            requireView().findViewById<SuperButton>(R.id.btn_cancel)?.apply {
                setOnAvoidMultipleClickListener {
                    cancel?.invoke()
                    dismiss()
                }
            }
        }
    }

}
