/*
 * Bottom dialog that lets the user pick one weight-loss stage from a fixed five-entry wheel and
 * sends the choice through EventBusManager. The four-argument show must run before the view is
 * built, because it fills status and the event that initView later reads to preselect the wheel.
 * Scrolling the wheel rewrites the event's stage. The save button sends that event under the
 * "select_lose_fat_stage" key and dismisses, while the close button dismisses without sending
 * anything.
 */
package com.veldatia.one.app.account.ui.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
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
import com.belnofen.common_library.model.account.LoseFatStageEvent
import com.veldatia.one.app.account.util.requireView

class LossStatusDialogFragment : BaseDialogFragment() {
    /**
     * Wheel entries in display order. initView preselects by looking the incoming status up in
     * this list, so status has to match one entry exactly.
     */
    private val defaultArray: MutableList<String> = ArrayList()
    private var status: String? = null
    /**
     * One event instance is shared by show, the wheel listener and the save button, and whatever
     * stage it holds at save time is what gets sent.
     */
    private var event = LoseFatStageEvent()

    init {
        defaultArray.add("无")
        defaultArray.add("刚开始减重")
        defaultArray.add("减重平台期")
        defaultArray.add("减重成功，巩固阶段")
        defaultArray.add("多次减重后反弹")
    }

    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, status: String?) {
        // The "please set" placeholder means no stage has been chosen yet
        if ("请设置" == status) {
            this.status = "无"
            this.event.lose_fat_stage = "无"
        } else {
            this.status = status
            // A null status leaves the event's stage at the value LoseFatStageEvent starts with,
            // and leaves status null.
            if (status != null) this.event.lose_fat_stage = status
        }
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        removeDialogPadding()
        return inflater!!.inflate(R.layout.dialog_loss_status, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Runs once the dialog exists and sets up its window: anchored to the bottom, full screen
     * width, height wrapping the layout, a transparent background and the bottom in/out animation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = getDialog()
        if (dialog!!.window != null) {
            dialog.window!!.setGravity(Gravity.BOTTOM)
            val attrs = dialog.window!!.attributes
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(
                        ContextCompat.getColor(getContext()!!, R.color.transparent)))
                val dm = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(dm)
                attrs.gravity = Gravity.BOTTOM
                attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
                attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
                dialog.window!!.attributes = attrs
                dialog.window!!.setWindowAnimations(R.style.DialogBottomInOut)
            }
        }
    }

    private fun initView() {
        requireView().findViewById<WheelView<String>>(R.id.wheel_status).setData(defaultArray)
        // indexOf gives -1 when status is null or is not one of the five entries, which is any
        // text other than the placeholder that is missing from the list.
        requireView().findViewById<WheelView<String>>(R.id.wheel_status).setSelectedItemPosition(defaultArray.indexOf(status))
        requireView().findViewById<WheelView<String>>(R.id.wheel_status).setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView<*>?, item: Any?, position: Int) {
                // This fires only when the wheel is scrolled, so saving without scrolling sends
                // the stage that show set.
                event.lose_fat_stage = item as String
            }
        })

        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            EventBusManager.sendEvent(context, "select_lose_fat_stage", event)
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
    }

    companion object {
        fun newInstance(): LossStatusDialogFragment {
            return LossStatusDialogFragment()
        }
    }
}
