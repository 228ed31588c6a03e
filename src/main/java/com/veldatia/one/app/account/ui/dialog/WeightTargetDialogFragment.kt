/*
 * Bottom dialog for choosing a weight goal phase from three fixed labels on a wheel. show stores
 * the current phase and the empty flag, and onActivityCreated styles the window as a full-width
 * bottom sheet. initView then seeds the wheel from the stored phase and tracks the selection in
 * phaseEvent. Save posts phaseEvent on the event bus only when the choice differs from the phase
 * passed in or the goal was empty.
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
import com.belnofen.common_library.model.account.PhaseEvent

class WeightTargetDialogFragment : BaseDialogFragment() {

    private var phaseEvent = PhaseEvent()
    private var phase: String? = null
    private var isEmpty: Boolean = false

    /**
     * Must run before the view is created, since initView reads phase; a null isEmpty keeps the
     * earlier value, which starts as false.
     */
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, phase: String?, isEmpty: Boolean?) {
        this.phase = phase
        if (isEmpty != null) {
            this.isEmpty = isEmpty
        }
        super.show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_weight_target, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Sets bottom gravity, a transparent background, full screen width, height that fits the
     * content, zero decor padding and the bottom animation on the dialog's window; nothing is
     * changed if the window is null.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.let { dialog ->
            dialog.window?.let { window ->
                window.setGravity(Gravity.BOTTOM)
                val lp = window.attributes
                dialog.window?.let { window ->
                    window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
                    val dm = DisplayMetrics()
                    activity.windowManager.defaultDisplay.getMetrics(dm)
                    lp.gravity = Gravity.BOTTOM
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT//设置dialog宽度为屏幕的宽度
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT//设置dialog高度随内容
                    window.attributes = lp
                    window.decorView.setPadding(0, 0, 0, 0)
                    window.setWindowAnimations(R.style.DialogBottomInOut) //设置窗口弹出动画
                }
            }
        }

    }

    private fun initView() {

        val list = listOf<String>("减重", "保持/塑形", "增重/增肌")
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity).setData(list)
        var position = 0
        // An empty phase or the placeholder text selects the first label at position 0; otherwise
        // the wheel starts at the phase's index in list, and phaseEvent starts with the given
        // phase.
        if (TextUtils.isEmpty(phase) || TextUtils.equals(phase, "请设置")) {
            phaseEvent!!.phase = list[0]
        } else {
            position = list!!.indexOf(phase)
            phaseEvent!!.phase = phase
        }
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity).selectedItemPosition = position
        // Each wheel change replaces phaseEvent.phase with the label at the selected position.
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity).setOnItemSelectedListener { wheelView, item, position ->
            phaseEvent!!.phase = list!![position]
        }


        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }


        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // If phase was empty or the placeholder, the seeded first label already differs from
            // it, so save posts the event even when the wheel was never moved.
            if (phaseEvent!!.phase != phase || isEmpty) {
                EventBusManager.sendEvent(context, "health_weight_target_select", phaseEvent)
            }
            dismiss()
        }
    }

    companion object {

        fun newInstance(): WeightTargetDialogFragment {
            return WeightTargetDialogFragment()
        }
    }

}
