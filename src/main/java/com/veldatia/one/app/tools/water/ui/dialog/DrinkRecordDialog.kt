/*
 * A centred dialog that shows a message and runs a caller-supplied callback when the OK button is
 * tapped. setMessage and setOnClickListener return the dialog so they can be chained, and both
 * should be called before the dialog is shown. The window, title and buttons are set up once in
 * onActivityCreated. The window wraps its content and has a transparent background, so only the
 * inflated layout is visible.
 */
package com.veldatia.one.app.tools.water.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import kotlinx.android.synthetic.main.dialog_drink_water.*

class DrinkRecordDialog : BaseDialogFragmentV2() {
    // This is read only once in onActivityCreated, so changing it afterwards does not change the
    // title on screen.
    private var message: String? = null
    // When this is null, OK only closes the dialog.
    var block: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_drink_water, container, false)
    }

    fun setMessage(message: String?): DrinkRecordDialog {
        this.message = message
        return this
    }

    fun setOnClickListener(
        block: () -> Unit
    ): DrinkRecordDialog {
        this.block = block
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These window settings wait until onActivityCreated because that is the point where the
        // dialog and its window exist.
        dialog.window?.apply {
            setGravity(Gravity.CENTER)
            val params = attributes
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Tapping outside the dialog closes it without running block.
            dialog?.setCanceledOnTouchOutside(true)

            tv_title.setNoEmptyText(message)
            img_exit?.setOnAvoidMultipleClickListener {
                dismiss()
            }
            btn_ok?.setOnAvoidMultipleClickListener {
                // The callback runs before dismiss, while the exit icon dismisses without calling
                // it.
                block?.invoke()
                dismiss()
            }
        }
    }
}
