/*
 * Builds a bottom-tab cell entirely in code: a vertical LinearLayout with an icon ImageView
 * stacked above a small TextView label, both exposed with private setters for callers to fill in.
 */
package com.veldatia.one.app.home.ui.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class MainBottomTabItem : LinearLayout {
    var tabImageView: ImageView? = null
        private set
    var tabTextView: TextView? = null
        private set

    constructor(context: Context) : super(context, null, 0) {
        removeAllViews()
        isClickable = false
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER
        tabImageView = ImageView(context)
        tabImageView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        tabTextView = TextView(context)
        // The size is in scaled sp, TextView's default unit; both children wrap their content, so
        // the cell's height is the icon plus the label.
        tabTextView?.textSize = 11F
        tabTextView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(tabImageView)
        addView(tabTextView)
    }
}
