/*
 * Confirms leaving the circle with two buttons: img_exit runs the caller's callback and then
 * closes the dialog, while btn_ok only closes it. The callback is supplied through the chainable
 * setOnClickListener. Window setup in onActivityCreated centers the dialog, wraps its size to the
 * content and makes the background transparent. A tap outside dismisses without running the
 * callback.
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

class ExitCompanionCircleDialog : BaseDialogFragmentV2() {
    /**
     * Only the img_exit button invokes this. If it is null, that button just closes the dialog.
     */
    var block: (() -> Unit)? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_exit_commpanion_circle, container, false)
    }

    fun setOnClickListener(block: () -> Unit): ExitCompanionCircleDialog {
        this.block = block
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If there is no window, the early return also leaves both buttons without listeners.
        val window = dialog.window ?: return
        window.setGravity(Gravity.CENTER)
        val mParams = window.attributes
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = mParams
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(true)
        // img_exit is looked up as a SuperButton. If the layout has no view with that id, the safe
        // call skips the listener.
        requireView().findViewById<SuperButton>(R.id.img_exit)?.setOnAvoidMultipleClickListener {
            block?.invoke()
            dismiss()
        }
        // This button only closes the dialog; it never runs block.
        requireView().findViewById<SuperButton>(R.id.btn_ok)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
    }
}
