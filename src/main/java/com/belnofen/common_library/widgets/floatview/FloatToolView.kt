/*
 * One floating view, built from the Application, is moved into the content FrameLayout of each
 * resumed activity and taken out when that activity stops. show must run first: it builds the
 * FloatView with its icon before registering the lifecycle callbacks, so the first resume already
 * has a view to attach. The ball is added only while a FloatToolListener is set and its isEnable
 * returns true, and never in activities whose class name was passed to addNotDisplayActivity.
 * Touching raises the ball to full opacity, and five seconds after lifting it fades to 0.4; clicks
 * go to the listener and long clicks to onLongClickListener.
 */
package com.belnofen.common_library.widgets.floatview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Handler
import android.support.annotation.DrawableRes
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView

import com.veldatia.core.util.BHAnimationUtils
import com.belnofen.common_library.R
import com.belnofen.common_library.base.BaseActivityLifecycleCallbacks

/**
 * 工具箱的悬浮球
 */

@SuppressLint("StaticFieldLeak")
object FloatToolView : BaseActivityLifecycleCallbacks(), FloatViewListener, FloatViewLongClickListener {

    /**
     * Cleared in onRemove, so it has to be set again after the float view reports its removal.
     */
    var onLongClickListener: (() -> Unit)? = null

    private var floatView: FloatView? = null
    private var iconView: ImageView? = null

    /**
     * Built once and reused by every attach: wrap content, pinned bottom-start with a 500 px
     * bottom margin.
     */
    private var layoutParams: FrameLayout.LayoutParams = getParams()
    private var listener: FloatToolListener? = null

    @DrawableRes
    private var iconRes = R.drawable.ic_tools
    /**
     * Compared against activity.javaClass.name, so entries must be fully qualified class names.
     */
    private var notDisplayActivities = arrayListOf<String>()

    /**
     * Holds the delayed fade posted on ACTION_UP, so that a new ACTION_DOWN can cancel it.
     */
    private var toolHandler = Handler()

    /**
     * Delay in milliseconds between lifting the finger and the fade to 0.4.
     */
    private const val TOUCH_TIME_THRESHOLD = 5000L

    fun show(application: Application): FloatToolView {
        initFloatView(application)
        application.registerActivityLifecycleCallbacks(this)
        return this
    }

    private fun initFloatView(application: Application) {
        floatView = FloatView(application)
        iconView = ImageView(application)
        iconView?.setImageResource(iconRes)
        floatView?.addView(iconView)
        floatView?.setFloatViewListener(this)
        floatView?.setFloatViewLongClickListener(this)
        floatView?.setPadding(10, 10, 10, 10)
        // Starting opacity; onTouch later moves it between 1 and 0.4.
        floatView?.alpha = 0.5f
    }

    fun addNotDisplayActivity(vararg name: String): FloatToolView {
        notDisplayActivities.addAll(name)
        return this
    }

    fun setListener(listener: FloatToolListener): FloatToolView {
        this.listener = listener
        return this
    }

    /**
     * Forwards the removal and drops the long-click callback.
     */
    override fun onRemove(floatView: FloatView?) {
        listener?.onRemove(floatView)
        onLongClickListener = null
    }

    override fun onClick(floatView: FloatView?) {
        listener?.onClick(floatView)
    }

    override fun onLongClick(magnetView: FloatView?) {
        onLongClickListener?.invoke()
    }

    override fun onTouch(event: MotionEvent?) {
        floatView?.let {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    BHAnimationUtils.alphaView(it, it.alpha, 1f)
                    // Cancels any fade still pending from the last lift so the ball stays opaque
                    // while touched.
                    toolHandler.removeCallbacksAndMessages(null)
                }

                MotionEvent.ACTION_UP -> {
                    // 抬起后延时降低悬浮球透明度
                    toolHandler.postDelayed({
                        BHAnimationUtils.alphaView(it, it.alpha, 0.4f)
                    }, TOUCH_TIME_THRESHOLD)
                }

                else -> {

                }
            }
        }
    }

    /**
     * Resume always attaches, so whichever activity is in front owns the single view.
     */
    override fun onActivityResumed(activity: Activity?) {
        attach(activity)
    }

    /**
     * Stop comes after the next activity has resumed, so by then attach has usually moved the view
     * and detach finds nothing to remove.
     */
    override fun onActivityStopped(activity: Activity?) {
        detach(activity)
    }

    //将FloatView添加进activity
    private fun attach(activity: Activity?) {
        // A null activity gives a null name, which the list does not contain, so the code carries
        // on and getActivityRoot then returns null.
        if (notDisplayActivities.contains(activity?.javaClass?.name)) {
            return
        }

        val floatView: FloatView = floatView ?: return
        val parent = floatView.parent
        val activityRoot = getActivityRoot(activity)

        // Already shown in this activity: only re-check isEnable and remove the view if it has
        // become disabled.
        if (parent != null && activityRoot == parent) {
            handleEnable(parent)
        } else {
            (parent as? FrameLayout)?.removeView(floatView)
            if (!floatIsEnable()) {
                return
            }
            // Added only after it has left its old parent, since a view may belong to one parent
            // at a time.
            activityRoot?.addView(floatView, layoutParams)
        }
    }

    //移除FloatView
    private fun detach(activity: Activity?) {
        val floatView: FloatView = floatView ?: return
        val parent = floatView.parent
        val activityRoot = getActivityRoot(activity)
        // Removes only when the view still sits in this activity's root, leaving it alone if
        // another activity has already taken it.
        if (this.floatView != null && activityRoot == parent) {
            activityRoot?.removeView(floatView)
        }
    }

    private fun handleEnable(parent: ViewParent?) {
        if (!floatIsEnable()) {
            (parent as? FrameLayout)?.removeView(floatView)
        }
    }

    private fun floatIsEnable(): Boolean {
        // With no listener set, the ball is treated as disabled and never shown.
        return ((listener != null) && listener!!.isEnable())
    }

    private fun getActivityRoot(activity: Activity?): FrameLayout? {
        return try {
            // Yields null for a null activity or a content view that is not a FrameLayout;
            // exceptions are logged and also turn into null.
            activity?.window?.decorView?.findViewById<View>(android.R.id.content) as? FrameLayout
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getParams(): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        params.gravity = Gravity.BOTTOM or Gravity.START
        // Keeps the default left, top and right margins and sets the bottom margin to 500 px.
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 500)
        return params
    }

}
