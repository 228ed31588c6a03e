/*
 * Bottom dialog that lets the user pick a sleep duration on a wheel and saves it to the server.
 * newInstance packs the current time, a code and the list of choices into the arguments, and
 * onAttach reads them back. Once the view exists, the wheel is filled with the list and moved to
 * the current time, and picking an item updates selectTime. The save button sends the code and the
 * number taken from selectTime through HealthyRepository.updateSleepTime. When a non-null result
 * comes back, it posts true on the UPDATE_TIME_SLEEP_DURATION LiveDataBus channel and dismisses.
 */
package com.veldatia.one.app.tools.sleep.view

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.http.handleError
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.net.RequestBodyUtils
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import kotlinx.coroutines.launch

class SleepSetDurationDialog : BaseBottomDialogFragmentV2() {

    companion object {

        /**
         * LiveDataBus key on which a successful save posts true.
         */
        const val UPDATE_TIME_SLEEP_DURATION = "update_time_sleep_duration"

        const val KEY_TIME = "key_time"
        const val KEY_TIME_CODE = "key_time_code"
        const val KEY_TIME_LIST = "key_time_list"

        fun newInstance(
            configTime: String?,
            timeC: ArrayList<String>?,
            code: String?
        ): SleepSetDurationDialog {
            val dialog = SleepSetDurationDialog()
            val bundle = Bundle()
            bundle.putString(KEY_TIME, configTime)
            bundle.putString(KEY_TIME_CODE, code)
            bundle.putStringArrayList(KEY_TIME_LIST, timeC)
            dialog.arguments = bundle
            return dialog
        }

    }

    private var timeList = ArrayList<String>()

    /**
     * Label of the chosen wheel item, which is also the value sent on save. onAttach replaces this
     * default with the passed time.
     */
    var selectTime = "1"

    var mCode = ""

    /**
     * Scope in which the save request is launched from the save button.
     */
    val coroutineSupport = CoroutineSupport()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        selectTime = arguments.getString(KEY_TIME) ?: ""
        mCode = arguments.getString(KEY_TIME_CODE) ?: ""
        timeList = arguments.getStringArrayList(KEY_TIME_LIST) ?: ArrayList<String>()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListener()
        initView()
    }


    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.dialog_sleep_select_time, container, false)
    }


    private fun initClickListener() {
        view.findViewById<ImageView?>(R.id.img_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }

        view.findViewById<TextView?>(R.id.tv_save)?.setOnAvoidMultipleClickListener {
            coroutineSupport.launch {
                try {
                    val map = HashMap<String, Any>()
                    map["code"] = mCode
                    // Strips the 分钟 suffix from the chosen label and parses the rest, so a label
                    // of "30分钟" is sent as 30.0. A label that is not a number after stripping
                    // throws, and the catch below handles it.
                    map["duration"] = selectTime.replace("分钟", "").toFloat()
                    val body = RequestBodyUtils.convertMapToBody(map)
                    val result = HealthyRepository.updateSleepTime(body)
                    // Only a non-null result counts as success. Otherwise the dialog stays open
                    // and nothing is posted.
                    if (result != null) {
                        val mChangeTime =
                            LiveDataBus.get().with(SleepSetDurationDialog.UPDATE_TIME_SLEEP_DURATION)
                        mChangeTime.value = true
                        dismiss()
                    }
                } catch (e: Exception) {
                    e.handleError()
                    e.printStackTrace()
                }
            }
        }
    }

    private fun initView() {
        // Any exception during setup, such as a missing font asset or a missing wheel view, is
        // caught and ignored, which leaves the wheel unconfigured.
        try {
            val montserratBold =
                Typeface.createFromAsset(context.assets, "fonts/Montserrat-Bold.otf")
            val wheelView = view.findViewById<WheelView<String>>(R.id.wheel_view_time)
            wheelView.setTypeface(montserratBold)
            wheelView.setData(timeList)
            // indexOf returns -1 when the current time is not among the choices.
            wheelView.setSelectedItemPosition(timeList.indexOf(selectTime))
            wheelView.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(view: WheelView<*>?, data: Any?, position: Int) {
                    // Positions outside the list leave selectTime unchanged.
                    if (position >= 0 && position <= timeList.size - 1) {
                        selectTime = timeList[position]
                    }
                }
            })
        } catch (e: Exception) {

        }
    }

}
