/*
 * Shows a bottom sheet with a wheel of three sport-condition answers and posts the chosen one on
 * the event bus under "health_due_sport". The caller passes the current value through show, which
 * stores it in fields before the base show runs, so initView can read it once the view exists.
 * initView seeds a ConditionEvent and the wheel position from that value, the wheel listener
 * rewrites the event on every scroll, and the save button sends the event and closes the dialog.
 * onActivityCreated only shapes the window: bottom gravity, full width, transparent background and
 * a slide animation.
 */
package com.veldatia.one.app.account.ui.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.R
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.model.account.ConditionEvent

/**
 * 功能描述：运动情况选择（不清楚/是/否）*
 */
class DueSportDialogFragment : BaseDialogFragment() {
    /**
     * Carries the answer that save posts; initView seeds it and each wheel move overwrites it, so
     * it always reflects the last visible selection.
     */
    private var conditionEvent: ConditionEvent = ConditionEvent()
    private var condition: String? = null
    /**
     * Stays false unless show receives a non-null flag; save reads it together with condition to
     * decide whether an empty answer gets the default.
     */
    private var isEmpty: Boolean = false

    companion object {
        fun newInstance(): DueSportDialogFragment {
            return DueSportDialogFragment()
        }
    }

    /**
     * Use this instead of the plain show so condition and isEmpty are set before the view is
     * built; a null isEmpty keeps the previous value rather than resetting it.
     */
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String,
             condition: String?, isEmpty: Boolean?) {
        this.condition = condition
        if (isEmpty != null) {
            this.isEmpty = isEmpty
        }
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_due_sport, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Full width with wrap-content height and bottom gravity turns the dialog into a sheet
        // anchored to the bottom edge; the transparent background lets the layout's own shape
        // show.
        if (dialog.window != null) {
            dialog.window!!.setGravity(Gravity.BOTTOM)
            val lp: WindowManager.LayoutParams = dialog.window!!.attributes
            val window: Window? = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
                val dm = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(dm)
                lp.gravity = Gravity.BOTTOM
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
                window.setWindowAnimations(R.style.DialogBottomInOut)
            }
        }
    }

    private fun initView() {
        val conditionArray = listOf("不清楚", "是", "否")
        view.findViewById<WheelView<String>>(R.id.wheel_capacity).let {
            it.setData(conditionArray)
            // Stays 0 when no usable value was passed, so the wheel starts on "不清楚" and the event
            // matches it; for example condition "请设置" yields position 0 and event condition "不清楚".
            var index = 0
            if (TextUtils.isEmpty(condition) || condition.equals("请设置")) {
                conditionEvent.condition = "不清楚"
            } else {
                // A stored "是" puts "是" in the event and sets index to 1, so the wheel opens on
                // the saved answer.
                condition?.let { condition ->
                    conditionEvent.condition = condition
                    index = conditionArray.indexOf(condition)
                }
            }
            it.setSelectedItemPosition(index)
            view.findViewById<WheelView<*>>(R.id.wheel_capacity).onItemSelectedListener = object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(wheelView: WheelView<*>?, item_: Any?, position: Int) {
                    conditionEvent.condition = conditionArray[position]
                }
            }
            view.findViewById<ImageView>(R.id.iv_close).apply {
                setOnAvoidMultipleClickListener {
                    this@DueSportDialogFragment.dismiss()
                }
            }
            view.findViewById<TextView>(R.id.tv_save).apply {
                setOnAvoidMultipleClickListener {
                    // The event is posted on every save, even when the answer is unchanged; this
                    // branch only swaps an empty unchanged answer for "不清楚" when isEmpty is false.
                    if ((conditionEvent.condition == condition && !isEmpty)) {
                        if (TextUtils.isEmpty(conditionEvent.condition)) {
                            conditionEvent.condition = "不清楚"
                        }
                    }
                    EventBusManager.sendEvent(this@DueSportDialogFragment.context, "health_due_sport", conditionEvent);
                    this@DueSportDialogFragment.dismiss()
                }
            }
        }
    }
}
