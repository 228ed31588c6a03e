/*
 * Shows a bottom-anchored dialog with a wheel of four fixed options, and posts the selected one on
 * the event bus under "health_rectus_abdominis" when saved. show stores the current value and an
 * isEmpty flag first. onActivityCreated restyles the window. initView fills the wheel, preselects
 * the current value and keeps the shared conditionEvent in step with the wheel, so save can
 * compare it with the starting value.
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
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.R
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.model.account.ConditionEvent

class RectusAbdominisDialogFragment : BaseDialogFragment() {

    private var condition: String? = null
    private var isEmpty = false
    private var conditionEvent = ConditionEvent()

    /**
     * Must be called before the view is built, because initView reads condition; the event copy
     * set here, even when null, is overwritten there, and a null isEmpty keeps false.
     */
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, condition: String?, isEmpty: Boolean?) {
        this.condition = condition
        this.conditionEvent.condition = condition
        if (isEmpty != null) {
            this.isEmpty = isEmpty
        }
        super.show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_rectus_abdominis, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        // Runs only when the dialog has a window: anchors it to the bottom at full width and
        // content height, with a transparent background and the DialogBottomInOut animation.
        if (dialog.window != null) {
            dialog.window!!.setGravity(Gravity.BOTTOM)
            val lp = dialog.window!!.attributes
            dialog.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = lp
            dialog.window?.setWindowAnimations(R.style.DialogBottomInOut)
        }
    }


    private fun initView() {

        // Wheel positions map one to one onto these strings, so the listener below turns pos
        // straight back into the value that save sends.
        val conditionArray = listOf("不清楚", "2指以内", "2-3指", "3指以上")

        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity).setData(conditionArray)
        val index: Int
        // A null or empty value, or the placeholder "请设置", selects position 0 and sets the event
        // to the first option; any other value is kept as is and its list position is selected.
        if (TextUtils.isEmpty(condition) || condition.equals("请设置")) {
            index = 0
            conditionEvent.condition = "不清楚"
        } else {
            conditionEvent.condition = condition!!
            index = conditionArray.indexOf(condition)
        }
        view!!.findViewById<WheelView<*>>(R.id.wheel_capacity).setSelectedItemPosition(index)
        view!!.findViewById<WheelView<*>>(R.id.wheel_capacity).setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView<*>, item: Any?, pos: Int) {
                conditionEvent.condition = conditionArray[pos]
            }
        })

        val iv_close = view!!.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnAvoidMultipleClickListener { dismiss() }

        val tv_save = view!!.findViewById<TextView>(R.id.tv_save)
        tv_save.setOnAvoidMultipleClickListener {
            // Example: a start value of "2-3指" left untouched compares equal and is posted only
            // when isEmpty is true; a null or placeholder start can never equal any wheel option,
            // so it is always posted.
            if (conditionEvent.condition != condition || isEmpty || TextUtils.isEmpty(condition))
                EventBusManager.sendEvent(context, "health_rectus_abdominis", conditionEvent)
            dismiss()
        }

    }

    companion object {
        fun newInstance(): RectusAbdominisDialogFragment {
            return RectusAbdominisDialogFragment()
        }
    }
}
