/*
 * Centred dialog that shows a message with a close icon and an OK button. OK runs the optional
 * block and then dismisses, while close only dismisses. setMessage and setOnClickListener return
 * the dialog for chaining, and both must be called before the dialog's activity is created,
 * because onActivityCreated reads message and wires the button at that point.
 */
package com.veldatia.tools_library.water_record.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import kotlinx.android.synthetic.main.dialog_drink_water.*

class DrinkRecordDialog : BaseDialogFragmentV2() {

    // Read once in onActivityCreated, so setting it later does not change the title.
    private var message: String? = null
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

    fun setOnClickListener(block: (() -> Unit)): DrinkRecordDialog {
        this.block = block
        return this
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //获取dialog的操作对象
        val window = dialog.window ?: return
        //调整dialog背景大小
        window.apply {
            setGravity(Gravity.CENTER)
            // Lets the dialog size itself to its layout instead of the window's default width.
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
            // around the content.
            setBackgroundDrawable(ColorDrawable(0))
        }.also {
            dialog?.setCanceledOnTouchOutside(true)
        }
        tv_title.setNoEmptyText(message)
        img_exit?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        // The callback runs before dismiss, and a null block just closes the dialog.
        btn_ok?.setOnAvoidMultipleClickListener {
            block?.invoke()
            dismiss()
        }
    }

}
