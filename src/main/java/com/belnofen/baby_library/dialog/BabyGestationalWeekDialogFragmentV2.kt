/*
 * Works like the first gestational-age dialog, with two wheels for weeks 25 to 43 and days 0 to 6.
 * The caller gives a starting total in days through show(), and saving sends week * 7 + day over
 * EventBusManager under "baby_gestation_week_event". This version also takes a `position` in
 * newInstance and copies it into the event on save, so a subscriber can tell which caller the
 * answer belongs to. It takes `week` and `day` straight from the preset total rather than reading
 * them back from the wheels, and it leaves the save button's color as it is.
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
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyGestationalWeekEvent
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class BabyGestationalWeekDialogFragmentV2 : BaseBottomDialogFragmentV2() {
    companion object {
        /**
         * `position` is written straight to the field, not through fragment arguments, and is only
         * read when saving.
         */
        fun newInstance(position: Int): BabyGestationalWeekDialogFragmentV2 {
            val fragment = BabyGestationalWeekDialogFragmentV2()
            fragment.position = position
            return fragment
        }
    }

    /**
     * A single event object that is changed in place. The total in days is set by show(), and
     * `position` is filled in on save.
     */
    private var babyGestationalWeekEvent = BabyGestationalWeekEvent(280,0)
    private var week = 40
    private var day = 0
    /**
     * Copied into the event on save, unchanged.
     */
    private var position = 0
    private val weekData = mutableListOf<String>().also {
        for (i in 25..43) {
            it.add(i.toString())
        }
    }
    private val dayData = mutableListOf<String>().also {
        for (i in 0..6) {
            it.add(i.toString())
        }
    }

    /**
     * Call this overload to preset the total. A null day falls back to 280, which is 40 weeks and
     * 0 days.
     */
    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager,
        tag: String,
        day: Int?
    ) {
        // Must be set before showing, because initView splits this value when the view is built.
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
        initView()
    }

    private fun initView() {
        // Splits the total directly, so a value the wheels cannot show is still kept. For example,
        // 150 days gives week 21 and day 3, and saving without touching the wheels sends 150
        // again.
        week = babyGestationalWeekEvent.day / 7
        day = babyGestationalWeekEvent.day % 7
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
                    // Only selects the matching label. Unlike the other dialog, the position is
                    // not read back into `week`.
                    it.selectedItemPosition = weekData.indexOf((babyGestationalWeekEvent.day / 7).toString())
                }
        requireView().findViewById<com.veldatia.core.widgets.wheelview.WheelView<*>>(R.id.wheel_week)
                .let {
                    it.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                        override fun onItemSelected(
                                wheelView: com.veldatia.core.widgets.wheelview.WheelView<*>?,
                                o: Any?,
                                i: Int
                        ) {
                            // Updates `week` only for positions inside the list.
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
                    // For example, 269 % 7 = 3 selects index 3. The result is not read back into
                    // `day`.
                    it.selectedItemPosition = dayData.indexOf((babyGestationalWeekEvent.day % 7).toString())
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
                    babyGestationalWeekEvent.day = week * 7 + day
                    // Sends back the value given to newInstance, or 0 if the dialog was made
                    // another way.
                    babyGestationalWeekEvent.position = position
                    EventBusManager.sendEvent(
                            this.context,
                            "baby_gestation_week_event",
                            babyGestationalWeekEvent
                    )
                    // Closes once the event has been sent.
                    dismiss()
                }
        requireView().findViewById<ImageView>(R.id.iv_close)
                .setOnAvoidMultipleClickListener {
                    // Closing this way sends no event and leaves the stored total as it was.
                    dismiss()
                }
    }

}
