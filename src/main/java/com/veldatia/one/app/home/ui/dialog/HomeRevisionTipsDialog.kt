/*
 * Shows a centered tips dialog whose only control is a close image. Tapping it runs the stored
 * block, if any, and then dismisses the dialog. The block is read at tap time, so
 * setOnClickListener can be called before or after the dialog is shown. Outside touches are
 * disabled, but unlike the other dialogs here setCancelable is not called.
 */
package com.veldatia.one.app.home.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class HomeRevisionTipsDialog : BaseDialogFragmentV2() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_home_revision_tips, container, false)
    }

    var block: (() -> Unit)? = null

    fun setOnClickListener(block: () -> Unit) = this.also {
        this.block = block
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window?.run {
            setGravity(Gravity.CENTER)
            // The width is 72% of the screen, truncated by toInt; for example, a 1080 px screen
            // gives 777 px.
            attributes.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // hand the modified params back so the window applies the new size
            attributes = attributes
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.setCanceledOnTouchOutside(false)
            // The findViewById result is null-checked, so a layout without img_close leaves the
            // dialog with no click handler.
            requireView().findViewById<ImageView>(R.id.img_close)?.apply {
                setOnAvoidMultipleClickListener {
                    block?.invoke()
                    dismiss()
                }
            }
        }
    }

}
