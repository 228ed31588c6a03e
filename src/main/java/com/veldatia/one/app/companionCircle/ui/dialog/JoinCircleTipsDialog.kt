/*
 * Shows a centered message dialog whose text is supplied by the caller and whose OK button only
 * closes it. The text must be given through setTipsText before onActivityCreated runs, because it
 * is copied into the tv_tips view once there and not read again. There is no callback; dismissing
 * by button or by an outside tap has the same effect.
 */
package com.veldatia.one.app.companionCircle.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class JoinCircleTipsDialog : BaseDialogFragmentV2() {
    /**
     * Holds the caller's text until the view exists. It can be null, because setTipsText accepts
     * null.
     */
    private var tipsText: String? = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_join_circle_tips, container, false)
    }

    /**
     * Returns this so that creating the dialog, setting the text and showing it can be chained.
     */
    fun setTipsText(text: String?): JoinCircleTipsDialog {
        tipsText = text
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If there is no window, the early return also leaves the text unset and the button
        // without a listener.
        val window = dialog.window ?: return
        window.setGravity(Gravity.CENTER)
        val mParams = window.attributes
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = mParams
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(true)

        // Unlike the button lookup below, this call is not null-safe, so the layout must contain
        // tv_tips.
        requireView().findViewById<TextView>(R.id.tv_tips).setNoEmptyText(tipsText)

        // The OK button only closes the dialog; no other action is tied to it.
        requireView().findViewById<SuperButton>(R.id.btn_ok)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
    }
}
