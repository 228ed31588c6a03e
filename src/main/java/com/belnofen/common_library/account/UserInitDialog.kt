/*
 * Centered confirmation dialog used by the fallback branch of V1; it cannot be cancelled.
 * setOKClickListener stores the OK action and returns the dialog, so show can be chained in the
 * same expression. onActivityCreated sizes the window to wrap content on a transparent background.
 * It then wires btn_ok to run the stored action and dismiss, and btn_cancel to dismiss only.
 */
package com.belnofen.common_library.account

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.common_library.R
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class UserInitDialog : BaseDialogFragmentV2() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_user_init, container, false)
    }
    /**
     * Null until setOKClickListener runs; if it is never set, OK just dismisses.
     */
    var block: (() -> Unit)? = null
    fun setOKClickListener(block: () -> Unit): UserInitDialog {
        this.block = block
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the dialog has no window, none of the setup below runs, including the button
        // listeners.
        dialog!!.window?.let { window ->
            window.setGravity(Gravity.CENTER)
            val layoutParams = window.attributes.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            window.attributes = layoutParams
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Neither an outside touch nor the back key closes the dialog, so only the two buttons
            // can dismiss it.
            dialog?.setCanceledOnTouchOutside(false)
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
