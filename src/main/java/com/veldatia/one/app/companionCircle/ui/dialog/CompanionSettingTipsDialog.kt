/*
 * Shows a centered tips dialog whose single OK button runs an optional callback and then closes
 * it. The caller sets the callback through setOnClickListener, which returns the dialog so it can
 * be chained, before the dialog is shown. onActivityCreated reads the callback only when the
 * button is tapped, so setting it later still works while the dialog is open. The window is sized
 * to wrap its content with a transparent background, so the inflated layout draws the dialog's
 * visible shape.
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

class CompanionSettingTipsDialog : BaseDialogFragmentV2() {
    /**
     * Stays null if no callback is set; the button then only closes the dialog.
     */
    var block: (() -> Unit)? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_companion_setting_tips, container, false)
    }

    fun setOnClickListener(block: () -> Unit): CompanionSettingTipsDialog {
        this.block = block
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If there is no window, none of the setup below runs, and that includes the button
        // listener.
        val window = dialog.window ?: return
        window.setGravity(Gravity.CENTER)
        val mParams = window.attributes
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = mParams
        // The transparent background removes the default dialog frame, leaving only the layout's
        // own drawing.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A tap outside closes the dialog without running block.
        dialog?.setCanceledOnTouchOutside(true)
        // block runs before dismiss(), so the callback sees the dialog still attached.
        requireView().findViewById<SuperButton>(R.id.btn_ok)?.setOnAvoidMultipleClickListener {
            block?.invoke()
            dismiss()
        }
    }
}
