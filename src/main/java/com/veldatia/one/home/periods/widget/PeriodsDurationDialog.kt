/*
 * Dialog fragment that lets the user pick a whole number from 2 to 15 on a wheel, starting from
 * the value passed to show. The wheel's current value lives in genderEvent. Save posts it on the
 * event bus under "health_information_gender_select" only if it differs from the starting value.
 * Save and close both dismiss the dialog afterwards.
 */
package com.veldatia.one.home.periods.widget

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.qqtheme.framework.picker.SinglePicker
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.account.GenderEvent
import com.belnofen.common_library.base.BaseBottomDialogFragment

class PeriodsDurationDialog : BaseBottomDialogFragment() {

    /**
     * Value to post; setView seeds it, and each wheel move replaces it.
     */
    private var genderEvent: GenderEvent = GenderEvent()

    /**
     * Starting value; null or empty makes the wheel start at its first entry.
     */
    private var gender: String? = null

    companion object {
        fun newInstance(): PeriodsDurationDialog {
            return PeriodsDurationDialog()
        }
    }

    /**
     * Sets the starting value before showing, because setView reads it later from onViewCreated.
     * Using the base show(fragmentManager, tag) alone leaves it null, so the wheel starts at "2".
     */
    fun show(fragmentManager: FragmentManager, tag: String, gender: String?) {
        this.gender = gender
        this.show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // inflater!! throws if the framework passes null.
        return inflater!!.inflate(R.layout.dialog_gender, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setView()
    }

    private fun setView() {
        val genderList = java.util.ArrayList<String>()
        // The entries are the strings "2" through "15", 14 in all.
        for (i in 2..15) {
            genderList.add(i.toString())
        }
        val picker = SinglePicker<String>(activity, genderList)
        picker.setDividerColor(activity.resources.getColor(R.color.divider_color))
        picker.setTextColor(activity.resources.getColor(R.color.common_color_373D52))
        picker.setLabelTextColor(activity.resources.getColor(R.color.dark_gray))
        picker.setTextSize(22)
        picker.setUseWeight(true)
        picker.setCycleDisable(true)
        // Mirrors the wheel into genderEvent, so Save posts whatever value was last scrolled to.
        picker.setOnWheelListener(object : SinglePicker.OnWheelListener<String> {
            override fun onWheeled(index: Int, item: String) {
                genderEvent.gender = item
            }
        })
        // With no starting value, "2" is seeded into both the event and the wheel. Saving without
        // scrolling posts "2", since it differs from the null or empty start.
        if (TextUtils.isEmpty(gender)) {
            genderEvent.gender = genderList[0]
            picker.setSelectedItem(genderList[0])
        } else {
            // The wheel is positioned on the given string and the event copies it, so Save with an
            // untouched wheel posts nothing.
            gender?.let { picker.setSelectedItem(it) }
            genderEvent.gender = gender
        }
        // Clears the container first, so only the picker's view ends up inside it.
        view!!.findViewById<LinearLayout>(R.id.ll_select)?.removeAllViews()
        view!!.findViewById<LinearLayout>(R.id.ll_select).addView(picker.contentView)
        val ivCancel = view!!.findViewById<ImageView>(R.id.iv_close)
        ivCancel.setOnAvoidMultipleClickListener {
            dismiss()
        }
        val tvSave = view!!.findViewById<TextView>(R.id.tv_save)
        tvSave.setOnAvoidMultipleClickListener {
            // This is a string comparison: a start of "5" moved to "7" posts, and moved back to
            // "5" it does not.
            if (genderEvent.gender != gender) {
                EventBusManager.sendEvent(context, "health_information_gender_select", genderEvent)
            }
            dismiss()
        }
    }
}
