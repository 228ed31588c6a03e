/*
 * A bottom-sheet dialog for picking a time of day on two wheels, hours 00–23 on the left and
 * minutes 00–59 on the right. The starting time comes in as an "HH:mm" argument from newInstance,
 * and onAttach splits it into selectLeft and selectRight. initView uses those fields to set the
 * first wheel positions, and the wheel listeners then keep the fields in step with the user's
 * scrolling. Save posts the joined string on the LiveDataBus channel KEY_TIME_EVENT and dismisses,
 * while close only dismisses.
 */
package com.veldatia.tools_library.kegel_record.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.tools_library.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class KegelSelectTimeDialog : BaseBottomDialogFragmentV2() {

    /**
     * Zero-padded labels "00".."23", so each index equals its hour and the text matches the padded
     * parts of an "HH:mm" argument.
     */
    private val hoursData = run {
        val result = ArrayList<String>()
        for (hour in 0..23) {
            val item = String.format("%02d", hour)
            result.add(item)
        }
        return@run result
    }

    private val minuteData = run {
        val result = ArrayList<String>()
        for (minute in 0..59) {
            val item = String.format("%02d", minute)
            result.add(item)
        }
        return@run result
    }

    val flag = ":"
    /**
     * Starting selection of 21:00, kept when no time argument is given.
     */
    private var selectLeft = "21"
    private var selectRight = "00"

    companion object {
        const val KEY_TIME = "key_time"
        const val KEY_TIME_EVENT = "key_time_event"

        fun newInstance(time: String?): KegelSelectTimeDialog {
            val dialog = KegelSelectTimeDialog()
            val bundle = Bundle()
            bundle.putString(KEY_TIME, time)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Falls back to "21:00" when the key is absent. For "07:30" the split gives "07" and "30";
        // for a string with no colon, selectLeft takes the whole string before split[1] throws,
        // and selectRight keeps "00".
        val time = arguments.getString(KEY_TIME, "21$flag"+"00")
        try {
            val split = time.split(flag)
            selectLeft = split[0]
            selectRight = split[1]
        } catch (e: Exception) {
        }

    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_kegel_select_time, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }

    private fun initView() {
        val typeface = Typeface.createFromAsset(requireContext().assets, "fonts/Montserrat-Bold.otf")
        requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_left).typeface = typeface
        requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_left).setData(hoursData)
        // indexOf returns -1 when selectLeft is not in the list, for example "7" instead of "07".
        requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_left)
                .setSelectedItemPosition(hoursData.indexOf(selectLeft))
        // The listener is attached after the initial position is set, so setting that first
        // position does not go through this listener.
        requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_left).setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView<*>?, data: Any?, position: Int) {
                // Positions outside the list are ignored, and the last valid hour stays selected.
                if (position >= 0 && position <= hoursData.size - 1) {
                    selectLeft = hoursData[position]
                    // The tip shows for hours 00–04 and 23; "03" gives 3 < 5 and shows it, while
                    // "22" hides it. INVISIBLE keeps the tip's layout space so the dialog does not
                    // resize.
                    if (selectLeft.toInt() < 5 || selectLeft.toInt() == 23) {
                        requireView().findViewById<TextView>(R.id.tv_tip).text = "训练虽好，可不要影响日常休息哦。"
                        requireView().findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_tip).visibility = View.INVISIBLE
                    }
                }
            }
        })
        requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_right).typeface = typeface
        requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_right).setData(minuteData)
        requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_right)
                .setSelectedItemPosition(minuteData.indexOf(selectRight))
        requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_right).setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView<*>?, data: Any?, position: Int) {
                if (position >= 0 && position <= minuteData.size - 1) {
                    selectRight = minuteData[position]
                }
            }
        })
    }

    private fun initClickListener() {
        // Closing posts nothing, so observers of KEY_TIME_EVENT see no event.
        requireView().findViewById<ImageView>(R.id.img_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_kegel_save)?.setOnAvoidMultipleClickListener {
            val liveData = LiveDataBus.get().with(KEY_TIME_EVENT)
            // For selections "06" and "05" this posts "06:05", the same format that newInstance
            // accepts.
            liveData.value = "$selectLeft$flag$selectRight"
            dismiss()
        }
    }

}
