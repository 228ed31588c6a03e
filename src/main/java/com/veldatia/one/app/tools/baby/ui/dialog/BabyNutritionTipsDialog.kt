/*
 * Shows a centered tips dialog whose width is 72% of the screen and which stays open on an outside
 * touch. When its OK button is clicked, it runs an optional callback and then dismisses itself.
 * Callers chain setOnClickListener before showing it. The callback is read only at click time, so
 * any value set before the click is used.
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

class BabyNutritionTipsDialog : BaseDialogFragmentV2() {

    /**
     * Optional action for the OK button. When it is null, a click only dismisses the dialog.
     */
    var block: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_baby_nutrition_tips, container, false)
    }

    fun setOnClickListener(block: () -> Unit): BabyNutritionTipsDialog {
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
            // toInt truncates the scaled width: a 1080 px screen gives 777.6, which becomes 777
            // px.
            lp.width = (ViewUtils.getScreenWidth(activity) * 0.72f).toInt()//设置宽度为屏幕的72%
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            //点击外围不消失
            dialog?.setCanceledOnTouchOutside(false)
            //非activity去除dialog背景
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // The click handler is attached only when the window exists and the layout has btn_ok;
            // otherwise the button does nothing.
            view.findViewById<SuperButton>(R.id.btn_ok)?.setOnAvoidMultipleClickListener {
                block?.invoke()
                // The callback runs before dismissal, so it executes while the dialog is still
                // attached.
                dismiss()
            }
        }
    }

}
