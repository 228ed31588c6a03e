/*
 * Shows a bottom-anchored dialog where the user picks one of four breastfeeding options on a
 * wheel, and reports the choice through EventBusManager. Callers use the five-argument show, which
 * stores the prior option code and the isEmpty flag before the dialog opens. initView then turns
 * that 1-based code into a wheel position. Each wheel move writes the new code into the shared
 * conditionEvent, which the save button posts. onActivityCreated styles the window as a full-width
 * bottom sheet with a transparent background and a slide animation.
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
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.R
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.model.account.ConditionEvent
import com.veldatia.one.app.account.util.requireView

class BreastfeedingConditionDialogFragment : BaseDialogFragment() {
    /**
     * The previously stored option as a 1-based numeric string; save compares against it to decide
     * whether to post.
     */
    private var condition: String? = null
    /**
     * When true, save posts the event even if the selection equals the stored condition.
     */
    private var isEmpty = false
    /**
     * Payload that tracks the live selection; initView and the wheel listener overwrite its
     * condition before save reads it.
     */
    private var conditionEvent: ConditionEvent = ConditionEvent()

    fun show(
        activity: Activity?, fragmentManager: FragmentManager,
        tag: String, condition: String?, isEmpty: Boolean?
    ) {
        // These fields must be set before the view is built, because initView reads them; a null
        // isEmpty keeps whatever value the field already had.
        this.condition = condition
        if (isEmpty != null) {
            this.isEmpty = isEmpty
        }
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_breastfeeding_condition, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog!!.window != null) {
            dialog!!.window!!.setGravity(Gravity.BOTTOM)
            val lp = dialog!!.window!!.attributes
            dialog!!.window?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        context!!,
                        R.color.transparent
                    )
                )
            )
            val displayMetrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Bottom gravity, full width and content height make the dialog sit as a sheet along
            // the screen's bottom edge.
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog!!.window?.attributes = lp
            dialog!!.window?.setWindowAnimations(R.style.DialogBottomInOut)
        }
    }

    private fun initView() {
        val list = listOf(
            "纯母乳", "母乳为主，少量辅食", "少量母乳，辅食为主",
            "断奶，未哺乳"
        )
        requireView().findViewById<WheelView<String>>(R.id.wheel_capacity).setData(list)
        var selectedItemPosition: Int
        // A null or empty stored condition defaults to code "2" and wheel position 1, the second
        // option.
        if (TextUtils.isEmpty(condition)) {
            conditionEvent.condition = "2"
            selectedItemPosition = 1
        } else {
            if (!TextUtils.isEmpty(condition)) {
                conditionEvent.condition = condition
                // The code maps back to a 0-based position: "3" becomes 2; a non-numeric code
                // makes parseInt throw NumberFormatException.
                selectedItemPosition = Integer.parseInt(
                    condition!!
                ) - 1
            } else {
                selectedItemPosition = 1
            }
        }
        requireView().findViewById<WheelView<String>>(R.id.wheel_capacity)
            .setSelectedItemPosition(selectedItemPosition)
        requireView().findViewById<WheelView<String>>(R.id.wheel_capacity)
            .setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(wheelView: WheelView<*>, item: Any?, position: Int) {
                    // Converts the 0-based wheel position back to the 1-based code, e.g. position
                    // 0 becomes "1".
                    conditionEvent.condition = (position + 1).toString()
                }
            })
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // Post only when the choice changed or nothing was stored before
            if (conditionEvent.condition != condition || isEmpty)
                // Example: stored "2" and the wheel untouched gives equal codes, so nothing is
                // posted unless isEmpty; with a null stored condition the default "2" differs from
                // null, so it posts.
                EventBusManager.sendEvent(
                    context,
                    "health_information_breastfeeding_condition", conditionEvent
                )
            // The dialog closes on save whether or not an event was posted.
            dismiss()
        }
    }

    companion object {
        fun newInstance(): BreastfeedingConditionDialogFragment {
            return BreastfeedingConditionDialogFragment()
        }
    }
}
