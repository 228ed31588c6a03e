/*
 * Shows a bottom sheet dialog where the user ticks pelvic-floor symptom options and saves them.
 * The caller passes the earlier answers through show(...), which stores them before the dialog
 * appears. initView later gives those answers to the adapter as defaults, or resets the adapter
 * when there are none. On save, the texts of the ticked rows are read from the adapter and, only
 * if they differ from the earlier answers, sent as a SpecialCaseEvent on the event bus under
 * "health_pelvic_floor_muscles". An empty selection shows a toast and leaves the dialog open.
 */
package com.veldatia.one.app.account.ui.fragment

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.dialog.adapter.PelvicFloorMusclesAdapter
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.model.account.SpecialCaseData
import com.belnofen.common_library.model.account.SpecialCaseEvent
import com.belnofen.common_library.utils.ListUtil

class PelvicFloorMusclesDialogFragment : BaseDialogFragment() {

    /**
     * Fixed option rows; save() reports the specialCase text of each ticked row, not its position.
     */
    private val array = arrayOf(
        SpecialCaseData("无", false),
        SpecialCaseData("咳嗽、打喷嚏、大笑时漏尿", false),
        SpecialCaseData("弯腰或举起重物时漏尿", false),
        SpecialCaseData("在小便前，突然冲动性尿急漏尿", false)
    )
    /**
     * Earlier answers given to show(); null makes hasChange report a change and makes initView
     * reset the adapter.
     */
    private var specialArray: Array<out String>? = null
    /**
     * Defaults passed to the adapter's setDefault; show() does not touch it when empty is true, so
     * an instance shown again keeps the last value.
     */
    private var specialCaseArray: Array<out String>? = null
    private var pelvicFloorMusclesAdapter: PelvicFloorMusclesAdapter? = null
    private var specialCaseEvent: SpecialCaseEvent = SpecialCaseEvent()

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.dialog_pelvic_floor_muscles, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window is only set up when the dialog has one; otherwise the default dialog window
        // styling stays.
        dialog.window?.run {
            setGravity(Gravity.BOTTOM)
            val window = this
            val params = window.attributes
            // A transparent background plus full width and wrap-content height at the bottom lets
            // the layout's own background form the sheet, sliding in with DialogBottomInOut.
            window.run {
                setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            this@PelvicFloorMusclesDialogFragment.context, R.color.transparent
                        )
                    )
                )
                val dm = DisplayMetrics()
                val windowManager = activity.windowManager
                windowManager.apply {
                    defaultDisplay.getMetrics(dm)
                }
                params.apply {
                    gravity = Gravity.BOTTOM
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                setAttributes(params)
                setWindowAnimations(R.style.DialogBottomInOut)
            }
        }
    }

    private fun initView() {
        view!!.findViewById<RecyclerView>(R.id.list_special_case)?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter is made once per instance and kept across view rebuilds, but its list is
        // replaced from array on every call.
        if (pelvicFloorMusclesAdapter == null) {
            pelvicFloorMusclesAdapter = PelvicFloorMusclesAdapter(context)
        }
        pelvicFloorMusclesAdapter?.specialCaseList = array.toMutableList()
        view!!.findViewById<RecyclerView>(R.id.list_special_case)
            .adapter = pelvicFloorMusclesAdapter
        // Defaults are applied after the list is set so they act on the rows just given.
        pelvicFloorMusclesAdapter?.setDefault(specialCaseArray)
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            save()
        }
        // Runs after setDefault, so with no earlier answers the reset is the last change made to
        // the adapter.
        if (specialArray == null) {
            pelvicFloorMusclesAdapter?.reset()
        }
    }

    /**
     * Collects ticked texts in row order; with rows two and four ticked, saveIndex holds those two
     * texts in that order.
     */
    private fun save() {
        val list = pelvicFloorMusclesAdapter?.specialCaseList
        val saveIndex = mutableListOf<String>()
        if (list != null) {
            for (index in list.indices) {
                if (list[index].selected) {
                    saveIndex.add(list[index].specialCase)
                }
            }
        }
        when {
            ListUtil.isEmpty(saveIndex) -> {
                BHToastUtil.show("请勾选相关选项")
            }
            else -> {
                // dismiss() runs whether or not an event was sent, so saving unchanged answers
                // just closes the dialog.
                if (hasChange(saveIndex)) {
                    specialCaseEvent.specialCaseArray = saveIndex.toTypedArray()
                    EventBusManager.sendEvent(
                        context,
                        "health_pelvic_floor_muscles",
                        specialCaseEvent
                    )
                }
                dismiss()
            }
        }
    }

    /**
     * Compares in order, so the same texts in a different order count as a change. With earlier
     * ["a","b"] against ["a","b"] it returns false, against ["a"] it returns true on size, and
     * with null earlier answers it returns true.
     */
    private fun hasChange(saveIndex: MutableList<String>): Boolean {
        if (specialArray == null) {
            return true
        } else if (specialArray?.size != saveIndex.size) {
            return true
        }
        saveIndex.forEachIndexed { index, string ->
            if (string != specialArray?.get(index)) {
                return true
            }
        }
        return false
    }


    /**
     * Stores the earlier answers, then shows the dialog through the base class overload. With
     * empty false and a null array, specialArray becomes null and specialCaseArray becomes
     * arrayOf("无").
     */
    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager,
        tag: String,
        array: Array<out String>?,
        empty: Boolean
    ) {
        if (empty) {
            this.specialArray = null
        } else {
            this.specialArray = array
            this.specialCaseArray = if (array.isNullOrEmpty()) {
                arrayOf("无")
            } else {
                array
            }
        }
        show(activity, fragmentManager, tag)
    }

    companion object {

        fun newInstance(): PelvicFloorMusclesDialogFragment {
            return PelvicFloorMusclesDialogFragment()
        }

    }
}
