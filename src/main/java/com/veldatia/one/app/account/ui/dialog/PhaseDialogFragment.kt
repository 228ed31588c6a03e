/*
 * Shows a bottom-anchored dialog with a wheel of four phase labels and, on save, sends the chosen
 * one as a PhaseEvent under the health_information_phase_select key. show stores the current phase
 * and the isEmpty flag before display. initView preselects the current phase, and the wheel
 * listener overwrites phaseEvent.phase on every selection. onActivityCreated restyles the dialog
 * window once it exists, so the sheet spans the screen width at the bottom.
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
import com.belnofen.common_library.model.account.PhaseEvent

class PhaseDialogFragment : BaseDialogFragment() {
    private var phase: String? = null
    private var gender: String? = null
    /**
     * When true, save sends the event even if the phase did not change.
     */
    private var isEmpty: Boolean = false
    private var phaseEvent = PhaseEvent()

    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, phase: String?, gender: String?, isEmpty: Boolean?) {
        this.phase = phase
        this.gender = gender
        if (isEmpty != null) {
            this.isEmpty = isEmpty
        }
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.dialog_phase, container, false)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        // The window is styled only when the dialog has one. It gets a transparent background,
        // full width, content height, no decor padding and the DialogBottomInOut animation.
        if (dialog.window != null) {
            dialog.window!!.setGravity(Gravity.BOTTOM)
            val layoutParams = dialog.window!!.attributes
            dialog.window?.apply {
                val colorDrawable = ColorDrawable(ContextCompat.getColor(this@PhaseDialogFragment.context, R.color.transparent))
                setBackgroundDrawable(colorDrawable)
                val dm = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(dm)
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                attributes = layoutParams
                decorView.setPadding(0, 0, 0, 0)
                setWindowAnimations(R.style.DialogBottomInOut)
            }
        }
    }

    private fun initView() {
        // Order matters: a wheel position is an index into this list, and the first entry is used
        // when no phase is known.
        val dataArray = listOf("无", "备孕", "怀孕", "哺乳")
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity).data = dataArray
        val index: Int
        // A null or empty phase selects index 0 and puts the first label in the event. A later
        // save with the wheel untouched still sends it, because that label differs from the stored
        // phase.
        if (TextUtils.isEmpty(phase)) {
            index = 0
            phaseEvent.phase = dataArray[index]
        } else {
            // A known phase is mapped to its position, and the event starts with the phase itself,
            // so an untouched save finds no change.
            index = dataArray.indexOf(phase)
            phaseEvent.phase = phase
        }
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity).selectedItemPosition = index
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity).setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(view: WheelView<*>, data: Any?, position: Int) {
                // The wheel position indexes straight into dataArray, so the event always holds
                // one of the four labels after any scroll.
                phaseEvent.phase = dataArray[position]
            }
        })
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // Sends on a change or when isEmpty is set. For example, reopening with a saved phase
            // and saving without scrolling sends nothing unless isEmpty is true.
            if (phaseEvent.phase != phase || isEmpty) {
                EventBusManager.sendEvent(context, "health_information_phase_select", phaseEvent)
            }
            dismiss()
        }
    }

    companion object {

        fun newInstance(): PhaseDialogFragment {
            // Sets no phase or flag; those come only from show.
            val fragment = PhaseDialogFragment()
            return fragment
        }
    }
}
