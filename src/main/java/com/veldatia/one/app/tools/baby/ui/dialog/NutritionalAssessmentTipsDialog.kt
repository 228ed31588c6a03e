/*
 * Shows a centered assessment tips dialog whose width is 72% of the screen, with a transparent
 * window background. Its OK button runs an optional callback and then dismisses the dialog. Unlike
 * BabyNutritionTipsDialog, it never calls setCanceledOnTouchOutside, so the dialog keeps its
 * existing outside-touch behaviour. Callers chain setOnClickListener before showing it.
 */
package com.veldatia.one.app.tools.baby.ui.dialog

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

class NutritionalAssessmentTipsDialog : BaseDialogFragmentV2() {

    /**
     * Read when the button is clicked. Null means the click only closes the dialog.
     */
    var block: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_nutritional_assessment, container, false)
    }

    fun setOnClickListener(block: () -> Unit): NutritionalAssessmentTipsDialog {
        this.block = block
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //设置dialog显示的位置
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val lp = window.attributes
            // Example: a 720 px screen gives 518.4, which truncates to 518 px.
            lp.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()//设置宽度为屏幕的72%
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            //非activity去除dialog背景
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // No handler is attached if the window is null or btn_ok is absent from the layout.
            view.findViewById<SuperButton>(R.id.btn_ok)?.setOnAvoidMultipleClickListener {
                block?.invoke()
                dismiss()
            }
        }
    }

}
