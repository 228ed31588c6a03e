/*
 * Bottom dialog that lets the user pick an hour and minute and publishes the choice on the default
 * EventBus as a PunchSettingTimeEvent. The caller passes default values to show, which stores them
 * in fields. initView, run from onViewCreated, copies the stored values into the CustomTimeView2.
 * Save posts the selected values and dismisses, while iv_close dismisses with no event, so
 * listeners get a value only on save.
 */
package com.veldatia.one.app.tools.punch.diet.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.punch.diet.model.PunchSettingTimeEvent
import com.belnofen.common_library.widgets.CustomTimeView2
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import de.greenrobot.event.EventBus

/**
 * 饮食打卡设置时间弹窗
 */
class PunchSettingTimeDialog : BaseBottomDialogFragmentV2() {

    /**
     * Preset hour and minute taken from show and applied in initView; they stay null if show was
     * never given values.
     */
    private var defaultHour: String? = null
    private var defaultMinute: String? = null

    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, hour: String?, minute: String?) {
        // A null or finishing activity returns early, so nothing is stored and no dialog appears.
        if (activity == null || activity.isFinishing) return
        defaultHour = hour
        defaultMinute = minute
        show(fragmentManager, tag)
        // show() commits asynchronously, so the view may not exist yet
        view?.findViewById<CustomTimeView2>(R.id.time_view_diet_punch)?.setDefaultHourTime(hour)
        view?.findViewById<CustomTimeView2>(R.id.time_view_diet_punch)?.setDefaultMinuteTime(minute)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_diet_punch_time_setting, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Applying the stored defaults here covers the case where show ran before the view
        // existed.
        view!!.findViewById<CustomTimeView2>(R.id.time_view_diet_punch).setDefaultHourTime(defaultHour)
        view!!.findViewById<CustomTimeView2>(R.id.time_view_diet_punch).setDefaultMinuteTime(defaultMinute)
        // The save button background follows the app's current theme color.
        view!!.findViewById<TextView>(R.id.tv_punch_time_save).setBackgroundColor(AppResourcesManager.getThemeColor())
        view!!.findViewById<TextView>(R.id.tv_punch_time_save).setOnAvoidMultipleClickListener {
            // Reads the picker at click time, so the event carries the user's current selection,
            // not the defaults.
            EventBus.getDefault().post(PunchSettingTimeEvent(
                    view!!.findViewById<CustomTimeView2>(R.id.time_view_diet_punch).getSelectHour(),
                    view!!.findViewById<CustomTimeView2>(R.id.time_view_diet_punch).getSelectMinute()))
            dismiss()
        }
        // Closing sends no event, so listeners keep their previous time.
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
    }

    companion object {

        /**
         * Returns a bare instance; use the show overload with hour and minute to preset the
         * picker.
         */
        fun newInstance(): PunchSettingTimeDialog {
            val fragment = PunchSettingTimeDialog()
            return fragment
        }
    }
}
