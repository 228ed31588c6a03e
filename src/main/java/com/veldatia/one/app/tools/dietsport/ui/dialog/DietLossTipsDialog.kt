/*
 * Shows a centered tips dialog whose width is 72% of the screen, on a transparent background, and
 * which does not close when the user touches outside it. Callers attach a callback with
 * setOnClickListener before showing it. The close area runs that callback and then dismisses,
 * while the OK button only dismisses. Window settings and click handlers are applied in
 * onActivityCreated, once both the dialog and its content view exist.
 */
package com.veldatia.one.app.tools.dietsport.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class DietLossTipsDialog : BaseDialogFragmentV2() {
    var block: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_diet_loss_tips, container, false)

    /**
     * Returns the dialog itself, so a caller can set the callback and show it in one chain.
     */
    fun setOnClickListener(block: () -> Unit) = this.also {
        it.block = block
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.also {
            it.setGravity(Gravity.CENTER)
            it.attributes = it.attributes.apply {
                // For example, a 1080-pixel-wide screen gives 777.6, which toInt truncates to 777
                // pixels.
                width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // This and both click handlers sit inside the window block, so they are skipped when
            // the dialog has no window.
            dialog?.setCanceledOnTouchOutside(false)
            view.findViewById<LinearLayout>(R.id.ll_close)?.setOnAvoidMultipleClickListener {
                // The callback runs before dismiss; if none was set, the close area only
                // dismisses.
                block?.invoke()
                dismiss()
            }
            // OK never calls the callback.
            view.findViewById<SuperButton>(R.id.btn_ok)?.setOnAvoidMultipleClickListener {
                dismiss()
            }
        }
    }
}
