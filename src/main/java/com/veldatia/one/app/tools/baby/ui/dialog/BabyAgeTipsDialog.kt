/*
 * Dialog showing baby age tips, centred at 72% of the screen width over a transparent background.
 * Touching outside does not cancel it. The close icon and the OK button both run the optional
 * callback set through setOnClickListener and then dismiss the dialog.
 */
package com.veldatia.one.app.tools.baby.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class BabyAgeTipsDialog : BaseDialogFragmentV2() {

    /**
     * Runs before dismissal from either button. When it is null, the buttons only dismiss.
     */
    var block: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_baby_age_tips, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Returns early when the dialog has no window, which also skips wiring both buttons.
        val window = dialog.window ?: return
        window.apply {
            setGravity(Gravity.CENTER)
            attributes = attributes.apply {
                // For example, a 1080 px wide screen gives (1080 * 0.72).toInt() = 777 px.
                width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog?.setCanceledOnTouchOutside(false)
        view!!.findViewById<ImageView>(R.id.img_close)?.setOnAvoidMultipleClickListener {
            block?.invoke()
            dismiss()
        }
        view!!.findViewById<SuperButton>(R.id.btn_ok)?.setOnAvoidMultipleClickListener {
            block?.invoke()
            dismiss()
        }
    }

    /**
     * Returns this so the call can be chained after construction. It must be set before the user
     * taps a button to take effect.
     */
    fun setOnClickListener(block: () -> Unit): BabyAgeTipsDialog {
        this.block = block
        return this
    }

}
