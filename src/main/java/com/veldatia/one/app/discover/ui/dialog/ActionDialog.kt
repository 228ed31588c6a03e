/*
 * Shows a bottom sheet with one tappable row for each (label, action) pair, a divider under each
 * row, and a cancel control. Tapping a row dismisses the sheet and then runs that row's action,
 * while cancel only dismisses it. Everything is built in init, so the rows exist as soon as the
 * dialog is constructed.
 */
package com.veldatia.one.app.discover.ui.dialog

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils
import kotlinx.android.synthetic.main.dialog_comment_action.*

class ActionDialog(context: Context, pair: List<Pair<String, () -> Unit>>) :
        BottomSheetDialog(context) {
    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_comment_action, null))
        // Clears whatever the inflated layout placed in the container, so it holds only the given
        // pairs; an empty list leaves just the cancel control.
        layoutContainer.removeAllViews()
        for (item in pair) {
            val tvAction = TextView(context).apply {
                // Each row is full width and 40dp high, converted to pixels for the current
                // screen.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewUtils.dip2px(context, 40f))
                setBackgroundResource(R.drawable.common_bg_white_selector)
                setTextColor(ContextCompat.getColor(context, R.color.black))
                text = item.first
                gravity = Gravity.CENTER
            }
            val dividerLine = View(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                setBackgroundColor(ContextCompat.getColor(context, R.color.divider_line_color))
            }
            layoutContainer.addView(tvAction)
            layoutContainer.addView(dividerLine)
            tvAction.setOnClickListener {
                // dismiss comes before invoke, so the sheet is already closing when the action
                // runs.
                dismiss()
                item.second.invoke()
            }
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
    }
}
