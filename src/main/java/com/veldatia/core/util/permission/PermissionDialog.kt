/*
 * Shows a centered permission prompt with a message and two buttons, as a dialog fragment that
 * only a button press can close. Callers chain setMessage and setOnClickListener before showing
 * it, because onActivityCreated reads those values once to fill the layout and wire the buttons.
 * Each button runs its callback, if one is set, and then dismisses the dialog.
 */
package com.veldatia.core.util.permission

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.R
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV3
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener

class PermissionDialog : BasePermissionDialogFragment() {
    /**
     * These texts are read only in onActivityCreated, so setting them after that does not change a
     * dialog already shown.
     */
    private var message: String? = ""
    private var leftTitle: String? = ""
    private var rightTitle: String? = ""

    fun setMessage(message: String?): PermissionDialog {
        this.message = message
        return this
    }

    /**
     * leftTitle labels btn_ok and rightTitle labels btn_cancel.
     */
    fun setMessage(
        message: String?,
        leftTitle: String?,
        rightTitle: String?,
    ): PermissionDialog {
        this.message = message
        this.leftTitle = leftTitle
        this.rightTitle = rightTitle
        return this
    }

    /**
     * btn_ok and btn_cancel run these before dismissing. When one is null, its button only
     * dismisses.
     */
    var block: (() -> Unit)? = null
    var cancel: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_permission_tips, container, false)
    }

    fun setOnClickListener(block: () -> Unit, cancel: () -> Unit): PermissionDialog {
        this.block = block
        this.cancel = cancel
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a window the method returns before the texts and click listeners are applied.
        val window = dialog.window ?: return
        window.setGravity(Gravity.CENTER)
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Back presses and outside taps are both blocked, so the dialog closes only through one of
        // its buttons.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        // view is non-null here because onCreateView returned the inflated layout.
        view!!.findViewById<TextView>(R.id.tv_message).setNoEmptyText(message)
        view!!.findViewById<SuperButton>(R.id.btn_ok)?.setNoEmptyTextV3(leftTitle)
        view!!.findViewById<SuperButton>(R.id.btn_cancel)?.setNoEmptyTextV3(rightTitle)

        view!!.findViewById<SuperButton>(R.id.btn_ok)?.setOnAvoidMultipleClickListener {
            block?.invoke()
            dismiss()
        }

        view!!.findViewById<SuperButton>(R.id.btn_cancel)?.setOnAvoidMultipleClickListener {
            cancel?.invoke()
            dismiss()
        }
    }
}
