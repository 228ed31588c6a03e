/*
 * Shows a message bubble just right of a target view, vertically centred on it and as wide as the
 * space left on screen. show sets the width first, then measures the content at that width to
 * learn its height, and uses both for the drop-down offsets.
 */
package com.veldatia.one.widgets.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.support.v4.widget.PopupWindowCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils

@SuppressLint("InflateParams")
class RightTipPopWindow(val context: Context, val msg: String) : PopupWindow(LayoutInflater.from(context).inflate(R.layout.view_right_tip_pop, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        contentView?.run {
            findViewById<TextView?>(R.id.tv_msg)?.text = msg
        }
    }

    fun show(targetView: View) {
        // Width is set first: measuring turns this pixel width into an EXACTLY spec and the
        // WRAP_CONTENT height into UNSPECIFIED, so the text wraps at this width.
        width = getPopUpWindowWidth(targetView)
        val xOff = targetView.width + dp2px(10f)
        // Drop-down places the popup under the target, so moving up by half of popup plus target
        // height centres them: a 40px target and a 60px popup give -50, putting the popup's middle
        // at the target's middle.
        val yOff = -(getPopMeasuredHeight() + targetView.height) / 2
        PopupWindowCompat.showAsDropDown(this, targetView, xOff, yOff, Gravity.START)
    }

    private fun getPopUpWindowWidth(targetView: View): Int {
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        val leftX = location[0]
        val parentWidth = ViewUtils.getScreenWidth(targetView.context)
        // Space right of the target less a 10dp gap and a 21dp margin; e.g. 1080px screen, target
        // at x=100 and 200px wide, 3x density: 1080 - 100 - 200 - 30 - 63 = 687px.
        return parentWidth - leftX - targetView.width - dp2px(10f) - dp2px(21f)
    }

    private fun getPopMeasuredHeight(): Int {
        val r = Rect()
        contentView.getWindowVisibleDisplayFrame(r)
        val screenWidth = r.width()
        val screenHeight = r.height()
        contentView.measure(makeDropDownMeasureSpec(this.width, screenWidth),
                makeDropDownMeasureSpec(height, screenHeight))
        return contentView.measuredHeight
    }

    private fun makeDropDownMeasureSpec(measureSpec: Int,
                                        maxSize: Int): Int {
        val mode: Int
        val size: Int
        size = getDropDownMeasureSpecSize(measureSpec, maxSize)
        mode = getDropDownMeasureSpecMode(measureSpec)
        return View.MeasureSpec.makeMeasureSpec(size, mode)
    }

    private fun getDropDownMeasureSpecSize(measureSpec: Int, maxSize: Int): Int {
        return if (measureSpec != ViewGroup.LayoutParams.MATCH_PARENT) {
            View.MeasureSpec.getSize(measureSpec)
        } else {
            maxSize
        }
    }

    private fun getDropDownMeasureSpecMode(measureSpec: Int): Int {
        return if (measureSpec != ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.EXACTLY
        } else {
            View.MeasureSpec.UNSPECIFIED
        }
    }

}
