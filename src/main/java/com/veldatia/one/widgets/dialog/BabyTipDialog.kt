/*
 * Shows a centred tip dialog with one button that runs an optional callback and then closes the
 * dialog. Callers chain setOnClickListener to store the callback, and the button reads it only
 * when tapped. onActivityCreated sizes the window to 72% of the screen width, clears its
 * background, and blocks dismissal by touching outside the dialog.
 */
package com.veldatia.one.widgets.dialog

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

class BabyTipDialog : BaseDialogFragmentV2() {

    /**
     * Read at click time, so it can be assigned any time before the tap; when null, the button
     * only dismisses.
     */
    var block: (() -> Unit)? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_baby_tip, container, false)
    }

    fun setOnClickListener(block: () -> Unit): BabyTipDialog {
        this.block = block
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window ?: return
        window.apply {
            setGravity(Gravity.CENTER)
            attributes.apply {
                // Width is 72% of screen width, truncated by toInt: a 1080 px screen gives 777.6,
                // so 777 px.
                width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Writing the attributes back is what makes the window apply the new width and
                // height.
                window.attributes = this
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        dialog?.setCanceledOnTouchOutside(false)

        view!!.findViewById<SuperButton>(R.id.sbt_click)?.setOnAvoidMultipleClickListener {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            this.block?.invoke()
            dismiss()
        }
    }
}
