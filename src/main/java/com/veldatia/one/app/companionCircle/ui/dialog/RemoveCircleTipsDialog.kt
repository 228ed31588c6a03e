/*
 * Shows a centered tip about removal from a circle. Its OK button runs a callback and then closes
 * the dialog. Unlike the sibling dialogs, this one turns off both outside-tap and back-key
 * cancelling. Leaving through the dismiss paths the user can reach is therefore tied to the
 * button, and with it the callback set by setDimissionCallback.
 */
package com.veldatia.one.app.companionCircle.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class RemoveCircleTipsDialog : BaseDialogFragmentV2() {
    /**
     * Private, so it can only be set through setDimissionCallback. If it is never set, the button
     * just closes the dialog.
     */
    private var block: (() -> Unit)? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_remove_circle_tips, container, false)
    }

    fun setDimissionCallback(block: () -> Unit): RemoveCircleTipsDialog {
        this.block = block
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If there is no window, the early return also skips the non-cancelable settings and the
        // button listener.
        val window = dialog.window ?: return
        window.setGravity(Gravity.CENTER)
        val mParams = window.attributes
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = mParams
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Both outside touches and the back key are blocked, so the user cannot close the dialog
        // without the callback running.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        // Runs the callback first, then dismiss().
        requireView().findViewById<SuperButton>(R.id.btn_ok)?.setOnAvoidMultipleClickListener {
            block?.invoke()
            dismiss()
        }
    }
}
