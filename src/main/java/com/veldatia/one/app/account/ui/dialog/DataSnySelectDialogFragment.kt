/*
 * Shows a bottom-sheet dialog with a single-column picker over a caller-supplied array of type
 * labels, and posts the chosen label on the default EventBus. show stores the options and the
 * initial type. onSaveInstanceState and onViewCreated round-trip both through the Bundle, so a
 * recreated fragment rebuilds the picker with the same options and selection. The selection lives
 * in dataSynEvent, which the picker listener updates and sendEvent posts before dismissing.
 */
package com.veldatia.one.app.account.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import cn.qqtheme.framework.picker.SinglePicker
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.event.DataSynSelectEvent
import com.belnofen.common_library.base.BaseDialogFragment
import de.greenrobot.event.EventBus
import com.veldatia.one.app.account.util.requireView

class DataSnySelectDialogFragment : BaseDialogFragment() {

    /**
     * Options for the picker; null until show or state restoration sets it.
     */
    private var typeArray: Array<String>? = null
    /**
     * Holds both the current selection and the posted payload; it starts with a fixed label that
     * show replaces, even with null.
     */
    private var dataSynEvent = DataSynSelectEvent("体重")

    fun show(fragmentManager: FragmentManager, tag: String, type: String?, typeArray: Array<String>?) {
        this.typeArray = typeArray
        dataSynEvent.type = type
        show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_data_sync_selecte, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restoration happens before initView, so the picker is built with the saved options and
        // selection.
        if (savedInstanceState != null) {
            typeArray = savedInstanceState.getStringArray("typeArray")
            dataSynEvent.type = savedInstanceState.getString("type")
        }
        initView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onViewCreated.
        outState.putStringArray("typeArray", typeArray)
        outState.putString("type", dataSynEvent.type)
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
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog!!.window?.attributes = lp
            dialog!!.window?.setWindowAnimations(R.style.DialogBottomInOut)
        }
    }

    private fun initView() {
        // The picker is never shown as its own window; only its contentView is embedded in
        // ll_select below.
        val picker = SinglePicker<String>(activity, typeArray)
        picker.setDividerColor(ContextCompat.getColor(context!!, R.color.divider_color))
        picker.setTextColor(ContextCompat.getColor(context!!, R.color.common_color_373D52))
        picker.setLabelTextColor(ContextCompat.getColor(context!!, R.color.dark_gray))
        picker.setTextSize(18)
        picker.setOffset(3)
        picker.setUseWeight(true)
        // With cycling disabled, the wheel stops at the first and last items instead of wrapping
        // around.
        picker.isCycleDisable = true
        // Preselects the type supplied to show or restored from state.
        picker.selectedItem = dataSynEvent.type
        picker.setOnWheelListener(object : SinglePicker.OnWheelListener<String> {
            override fun onWheeled(index: Int, item: String?) {
                // Each wheel move overwrites the type, so save posts whichever item the wheel last
                // settled on.
                dataSynEvent.type = item
            }

        })
        // Clears any earlier content so that running initView again does not stack a second
        // picker.
        requireView().findViewById<LinearLayout>(R.id.ll_select)?.removeAllViews()
        requireView().findViewById<LinearLayout>(R.id.ll_select).addView(picker.contentView)
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener({
            sendEvent()
        })
    }

    private fun sendEvent() {
        // Posts the same event instance on every save, with no check that the type changed.
        EventBus.getDefault().post(dataSynEvent)
        dismiss()
    }

    companion object {
        fun newInstance(): DataSnySelectDialogFragment = DataSnySelectDialogFragment()
    }
}
