/*
 * Shows a bottom dialog with two wheels, one for weeks 25 to 43 and one for days 0 to 6, for
 * picking a gestational age. The caller sets a starting total in days through show(). initView
 * splits that total into a week and a day, selects them on the wheels and keeps `week` and `day`
 * up to date as the user scrolls. On save, the two are combined back into days, sent over
 * EventBusManager under "baby_gestation_week_event", and the dialog closes.
 */
package com.belnofen.baby_library.dialog

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyGestationalWeekEvent
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class BabyGestationalWeekDialogFragment : BaseBottomDialogFragmentV2() {
    companion object {
        fun newInstance(): BabyGestationalWeekDialogFragment {
            return BabyGestationalWeekDialogFragment()
        }
    }

    /**
     * A single event object that holds the total in days; it is changed in place and sent again on
     * each save. The default of 280 splits into 40 weeks and 0 days.
     */
    private var babyGestationalWeekEvent = BabyGestationalWeekEvent(280,0)
    /**
     * The current wheel choices. They keep these defaults when the preset total cannot be found on
     * the wheels.
     */
    private var week = 40
    private var day = 0
    /**
     * Labels "25" through "43", 19 in all, so a week's index is week minus 25.
     */
    private val weekData = mutableListOf<String>().also {
        for (i in 25..43) {
            it.add(i.toString())
        }
    }
    /**
     * Labels "0" through "6", the remainder of days after whole weeks.
     */
    private val dayData = mutableListOf<String>().also {
        for (i in 0..6) {
            it.add(i.toString())
        }
    }

    /**
     * Use this overload to preset the wheels. A null day falls back to 280.
     */
    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager,
        tag: String,
        day: Int?
    ) {
        // Set before showing, because initView reads this total once the view exists.
        this.babyGestationalWeekEvent.day = day?:280
        show(activity, fragmentManager, tag)
    }


    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.baby_dialog_gestational_week, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView calls requireView(), so it can only run after onCreateView has returned a view.
        initView()
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_save)
            .setBackgroundColor(AppResourcesManager.getBabyThemeColor())
        // One typeface is loaded from the app assets and shared by both wheels.
        val type = Typeface.createFromAsset(
            requireContext().assets, "fonts/Montserrat-Bold.otf"
        )
        requireView().findViewById<com.veldatia.core.widgets.wheelview.WheelView<*>>(R.id.wheel_week)
            .let {
                it.setTypeface(type)
            }
        requireView().findViewById<com.veldatia.core.widgets.wheelview.WheelView<*>>(R.id.wheel_week)
            .let {
                it.data = weekData
            }
        requireView().findViewById<com.veldatia.core.widgets.wheelview.WheelView<*>>(R.id.wheel_week)
            .let {
                // For example, 269 days gives 269 / 7 = 38, and "38" is at index 13. A week
                // outside 25..43 makes indexOf return -1.
                it.selectedItemPosition = weekData.indexOf((babyGestationalWeekEvent.day / 7).toString())
                // Reads the week back from the wheel's position. If that position is not a valid
                // index, getOrNull returns null and `week` keeps its earlier value.
                week = weekData.getOrNull(it.selectedItemPosition)?.toInt() ?: week
            }
        requireView().findViewById<com.veldatia.core.widgets.wheelview.WheelView<*>>(R.id.wheel_week)
            .let {
                it.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                    override fun onItemSelected(
                        wheelView: com.veldatia.core.widgets.wheelview.WheelView<*>?,
                        o: Any?,
                        i: Int
                    ) {
                        // Ignores positions outside the list before parsing the label.
                        if (i in 0..(weekData.size - 1)) {
                            week = weekData[i].toInt()
                        }
                    }
                })
            }
        requireView().findViewById<com.veldatia.core.widgets.wheelview.WheelView<*>>(R.id.wheel_day)
            .let {
                it.setTypeface(type)
            }
        requireView().findViewById<com.veldatia.core.widgets.wheelview.WheelView<*>>(R.id.wheel_day)
            .let {
                it.data = dayData
            }
        requireView().findViewById<com.veldatia.core.widgets.wheelview.WheelView<*>>(R.id.wheel_day)
            .let {
                // For example, 269 % 7 = 3 selects index 3.
                it.selectedItemPosition = dayData.indexOf((babyGestationalWeekEvent.day % 7).toString())
                // Same fallback as the week wheel: an index that is not valid leaves `day`
                // unchanged.
                day = dayData.getOrNull(it.selectedItemPosition)?.toInt() ?: day
            }
        requireView().findViewById<com.veldatia.core.widgets.wheelview.WheelView<*>>(R.id.wheel_day)
            .let {
                it.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                    override fun onItemSelected(
                        wheelView: com.veldatia.core.widgets.wheelview.WheelView<*>?,
                        o: Any?,
                        i: Int
                    ) {
                        if (i in 0..(weekData.size - 1)) {
                            day = dayData[i].toInt()
                        }
                    }
                })
            }
        requireView().findViewById<TextView>(R.id.tv_save)
            .setOnAvoidMultipleClickListener {
                // gestational age is sent as a total number of days
                babyGestationalWeekEvent.day = week * 7 +day
                // For example, week 38 and day 3 give 38 * 7 + 3 = 269, which subscribers receive
                // in the event.
                EventBusManager.sendEvent(
                    this.context,
                    "baby_gestation_week_event",
                    babyGestationalWeekEvent
                )
                // Closes only after the event has been sent.
                dismiss()
            }
        requireView().findViewById<ImageView>(R.id.iv_close)
            .setOnAvoidMultipleClickListener {
                // Closing sends nothing, so subscribers see no change.
                dismiss()
            }
    }

}
