/*
 * Shows a full-width, focusable drop-down below a target view with a single diet-advice entry that
 * opens a web page and closes the popup. While the popup is shown, the host window is faded to 0.9
 * alpha; the dismiss listener set in init puts it back to 1, so whatever closes the popup also
 * undoes the fade.
 */
package com.veldatia.one.widgets.popupwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v4.widget.PopupWindowCompat
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.WebActivity
import com.belnofen.common_library.utils.DietitianUrlUtils

@SuppressLint("InflateParams")
class RecipeSettingPopupWindow(val context: Context) : PopupWindow(LayoutInflater.from(context)
        .inflate(R.layout.view_recipe_setting, null), ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        animationStyle = R.style.DialogScaleInOut
        contentView?.findViewById<FrameLayout?>(R.id.fl_diet_suggest)?.setOnAvoidMultipleClickListener {
            WebActivity.start(context, "饮食建议", DietitianUrlUtils.DIETARY_ADVICE)
            dismiss()
        }
        setOnDismissListener {
            darkenBackground(context, 1F)
        }

    }

    fun show(targetView: View) {
        // A finishing activity gets neither the popup nor the fade.
        if (!(context as Activity).isFinishing) {
            darkenBackground(context, 0.9f)
            PopupWindowCompat.showAsDropDown(this, targetView, 0, 0, Gravity.BOTTOM)
        }
    }

    private fun darkenBackground(context: Context, bgColor: Float) {
        // Only an AppCompatActivity is dimmed; for other contexts show and dismiss leave the
        // window untouched.
        if (context is AppCompatActivity) {
            val lp = context.window.attributes
            lp.alpha = bgColor
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            context.window.attributes = lp
        }
    }
}
