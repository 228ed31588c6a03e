/*
 * Shows a centered confirmation dialog that inflates a tips layout and runs an optional callback
 * when its OK button is tapped, then closes. The caller sets the callback through
 * setOnClickListener before showing. The window is sized and the button is wired in
 * onActivityCreated, after the view exists: the width is 72% of the screen, the height wraps the
 * content and the background is transparent so the layout's own shape shows.
 */
package com.veldatia.one.app.account.ui.dialog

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
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

/**
 *  健康服务弹窗
 */
class HealthServiceTipsDialog : BaseDialogFragmentV2() {
    var block: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_health_service_tips, container, false)
    }

    /**
     * Stores the callback that the OK button reads at click time and returns this dialog, so it
     * can be chained onto construction before show.
     */
    fun setOnClickListener(block: () -> Unit): HealthServiceTipsDialog {
        this.block = block
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.let { window ->
            window.setGravity(Gravity.CENTER)
            val lp: WindowManager.LayoutParams = window.attributes // 获取对话框当前的参数值
            // Truncates toward zero, so a 1080 px wide screen gives 1080 × 0.72 = 777.6, which
            // becomes a width of 777.
            lp.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Touches outside the dialog are ignored, which leaves the OK button as the way to
            // close it from the dialog's content.
            dialog?.setCanceledOnTouchOutside(false)
            // This listener is attached only when the dialog has a window; the callback runs
            // before dismiss, and a null block just dismisses.
            view!!.findViewById<SuperButton>(R.id.btn_ok)?.setOnAvoidMultipleClickListener {
                block?.invoke()
                dismiss()
            }
        }


    }
}
