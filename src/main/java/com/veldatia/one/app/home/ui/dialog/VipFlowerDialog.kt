/*
 * Shows a full-screen dialog over a solid colored backdrop, with a close icon and an OK text. The
 * close icon only dismisses the dialog. OK runs the stored block, if set, and then dismisses it.
 * Outside touches and cancel are both disabled, so these two views are the only ways to close the
 * dialog. The block is read when OK is tapped, not when the dialog is set up.
 */
package com.veldatia.one.app.home.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class VipFlowerDialog : BaseDialogFragmentV2() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_vip_flower, container, false)
    }

    var block: (() -> Unit)? = null

    fun setOnClickListener(block: () -> Unit) = this.also {
        this.block = block
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window?.run {
            setGravity(Gravity.CENTER)
            // With MATCH_PARENT in both directions, the backdrop drawable fills the whole screen
            // behind the layout.
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            // hand the modified params back so the window applies the new size
            attributes = attributes
            // context!! throws if the fragment is not attached when this runs.
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context!!,R.color.default_shadow_color_v1)))
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
            // Closing by this icon never invokes block.
            requireView().findViewById<ImageView>(R.id.iv_close)?.apply {
                setOnAvoidMultipleClickListener {
                    dismiss()
                }
            }
            requireView().findViewById<TextView>(R.id.tv_ok)?.apply {
                setOnAvoidMultipleClickListener {
                    block?.invoke()
                    dismiss()
                }
            }
        }
    }

}
