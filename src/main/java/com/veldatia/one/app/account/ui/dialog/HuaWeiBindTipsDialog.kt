/*
 * A centered confirmation dialog with a cancel button and an OK button, each of which runs an
 * optional callback and then dismisses the dialog. Callers register the callbacks through the
 * chained setters before showing it. The window size and the button listeners are set up in
 * onActivityCreated, after the view has been inflated.
 */
package com.veldatia.one.app.account.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import com.veldatia.one.app.account.util.requireView

class HuaWeiBindTipsDialog : BaseDialogFragmentV2() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_huawei_bind_tips, container, false)
    }

    /**
     * Run by the OK button just before dismissal; when null, OK only closes the dialog.
     */
    var block: (() -> Unit)? = null

    /**
     * Returns this so that registration can be chained onto construction.
     */
    fun setOnClickListener(block: () -> Unit): HuaWeiBindTipsDialog {
        this.block = block
        return this
    }

    /**
     * Run by the cancel button before dismissal, with the same null behaviour as block.
     */
    var cancel: (() -> Unit)? = null

    fun cancelClickListener(cancel: () -> Unit): HuaWeiBindTipsDialog {
        this.cancel = cancel
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The layout and both button listeners are set up only inside this non-null window branch.
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)

            val layoutParams = window.attributes
            // The width is 72% of the screen, truncated to whole pixels: a 1080 px screen gives
            // 777.6, so 777.
            layoutParams.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams

            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog?.setCanceledOnTouchOutside(false)

            // 取消
            requireView().findViewById<SuperButton>(R.id.btn_cancel)?.setOnAvoidMultipleClickListener {
                cancel?.invoke()
                dismiss()
            }
            // Runs block, then dismisses.
            requireView().findViewById<SuperButton>(R.id.btn_ok)?.setOnAvoidMultipleClickListener {
                block?.invoke()
                dismiss()
            }
        }
    }
}
