/*
 * Shows a bottom-anchored popup with read, push-settings and cancel actions, and slides its panel
 * in each time it opens. The constructor inflates the layout once and builds the PopupWindow, and
 * show then toggles it. Clicks on the read or push buttons call back into the supplied listener
 * before the popup closes. If inflation fails, popWindow stays null, so show and dismiss do
 * nothing and isShowing reports false.
 */
package com.veldatia.one.widgets

import android.content.Context
import android.view.Gravity
import android.view.InflateException
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.veldatia.one.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class MessagePopWindow(private val mContext: Context, private val listener: MessagePopWindow.IPopClickListener) : View.OnClickListener {

    private var popWindow: PopupWindow? = null
    private val inAnim: Animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_in)
    private var popLayout: LinearLayout? = null

    val isShowing: Boolean
        get() = popWindow?.isShowing ?: false

    /**
     * This runs after popWindow and popLayout are set to null. Moving it above those declarations
     * would let their initialisers wipe out what init() assigns.
     */
    init {
        init()
    }

    /**
     * Every read inflates a new layout and repoints popLayout at it, so any read after init()
     * would leave popLayout on a view that is not inside the popup.
     */
    private val contentView: View?
        get() {
            try {
                val contentView = View.inflate(mContext, R.layout.pop_message, null)
                popLayout = contentView!!.findViewById<View>(R.id.popLayout) as LinearLayout
                contentView.findViewById<View>(R.id.mask).setOnClickListener(this)
                contentView.findViewById<View>(R.id.btn_read).setOnClickListener(this)
                contentView.findViewById<View>(R.id.btn_push_set).setOnClickListener(this)
                contentView.findViewById<View>(R.id.cancelBtn).setOnClickListener(this)
                return contentView
            } catch (e: InflateException) {
                return null
            }

        }

    /**
     * Acts as a toggle: if the popup is already visible, it is closed rather than shown again.
     */
    fun show() {
        val pw = popWindow
        if (pw != null) {
            if (pw.isShowing) {
                pw.dismiss()
            } else {
                pw.showAtLocation(View(mContext), Gravity.BOTTOM, 0, 0)
                popLayout?.startAnimation(inAnim)
            }
        }
    }

    fun dismiss() {
        popWindow?.dismiss()
    }

    private fun init() {
        val contentView = this.contentView
        if (contentView != null) {
            popWindow = PopupWindow(contentView, -1, -2, true)
            popWindow!!.softInputMode = 16
            popWindow!!.isTouchable = true
            popWindow!!.isOutsideTouchable = true
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Read and push-settings notify the listener first and then close the popup. Cancel and
        // the mask only close it, and other ids are ignored, but every click still reaches the
        // tracking helper.
        val id = v.id
        when (id) {
            R.id.btn_read -> {
                listener.onReadClick()
                popWindow?.dismiss()
            }
            R.id.btn_push_set -> {
                listener.onPushClick()
                popWindow?.dismiss()
            }
            R.id.cancelBtn, R.id.mask -> popWindow?.dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    interface IPopClickListener {
        fun onReadClick()
        fun onPushClick()
    }
}
