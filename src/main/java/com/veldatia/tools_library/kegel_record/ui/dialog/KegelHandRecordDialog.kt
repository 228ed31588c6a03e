/*
 * Shows a bottom sheet where a kegel training record is entered by hand: a start time (hour and
 * minute) and a duration (minutes, plus seconds in ten-second steps). One of the newInstance
 * factories puts the mode, date, preselected values and record id into the arguments. onAttach
 * copies them into the selection fields, and each wheel's listener updates those fields and
 * refreshes the labels, the tip and the save button. Save sends a create or an update through
 * HealthyRepository inside a coroutine, then posts a calendar refresh on LiveDataBus and
 * dismisses. Delete only posts the record id on the bus.
 */
package com.veldatia.tools_library.kegel_record.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.http.handleError
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.tools_library.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.net.RequestBodyUtils
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import kotlinx.android.synthetic.main.dialog_kegel_hand_record.*
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * 提肛完成记录弹窗，用户手动录入数据
 *
 */
class KegelHandRecordDialog : BaseBottomDialogFragmentV2() {
    private val leftDurationData = (0..59).map { String.format("%02d", it) }
    /**
     * Seconds come only in ten-second steps, so indexOf returns -1 for any stored seconds value
     * not in this list, such as "05".
     */
    private val rightDurationData = "00,10,20,30,40,50".split(",")
    private val leftTimeData = (0..23).map { String.format("%02d", it) }
    private val rightTimeData = (0..59).map { String.format("%02d", it) }

    /**
     * Its child jobs are cancelled in onDestroyView, so a save still in flight stops with the view
     * and its completion block never runs.
     */
    val coroutineSupport = CoroutineSupport()

    /**
     * True means saving creates a new record and delete stays hidden. False means saving updates
     * the record mId.
     */
    private var newRecord: Boolean = true
    private var selectTimeLeft: String = "00"
    private var selectTimeRight: String = "00"
    private var selectDurationLeft: String = "00"
    private var selectDurationRight: String = "00"
    /**
     * Stays 0 when no id argument was given, as in the new-record factory.
     */
    private var mId: Int = 0
    /**
     * Date from the arguments, used as the date part of processed_at when saving.
     */
    private var recordOn: String? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // arguments is read without a null check, so the dialog has to be built through a
        // newInstance factory. Missing string keys fall back to "00".
        newRecord = arguments.getBoolean(NEW_RECORD, true)
        selectTimeLeft = arguments.getString(TIME_LEFT) ?: "00"
        selectTimeRight = arguments.getString(TIME_RIGHT) ?: "00"
        selectDurationLeft = arguments.getString(DURATION_LEFT) ?: "00"
        selectDurationRight = arguments.getString(DURATION_RIGHT) ?: "00"
        mId = arguments.getInt(RECORD_ID, 0)
        recordOn = arguments.getString(KEY_DATE)

    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_kegel_hand_record, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and wheels come first. showDuration then opens the duration panel and runs
        // setDuration, and setTime runs last. Both write tv_tip, so on open the tip shows the
        // result of the time check.
        initClickListener()
        initView()
        showDuration()
        setTime()
        if (newRecord) {
            // INVISIBLE rather than GONE keeps the layout space, so the other views do not shift
            // between the two modes.
            tv_delete_record.visibility = View.INVISIBLE
        } else {
            tv_delete_record.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        coroutineSupport.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    private fun initView() {
        // The font is loaded from assets each time the wheels are set up and is shared by all four
        // wheels.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/Montserrat-Bold.otf")
        (duration_left as WheelView<String>).apply {
            setTypeface(typeface)
            setData(leftDurationData)

            // Preselects the stored value. Its position in the list decides which row the wheel
            // starts on.
            selectedItemPosition = leftDurationData.indexOf(selectDurationLeft)
            setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(wheelview: WheelView<*>, data: Any?, position: Int) {
                    // Ignores positions outside the list before indexing, so a stray callback
                    // cannot throw.
                    if (position < 0 || position > leftDurationData.size - 1) {
                        return
                    }
                    selectDurationLeft = leftDurationData[position]
                    setDuration()
                }
            })

        }
        (duration_right as WheelView<String>).apply {
            setTypeface(typeface)
            setData(rightDurationData)

            selectedItemPosition = rightDurationData.indexOf(selectDurationRight)
            setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(wheelview: WheelView<*>, data: Any?, position: Int) {
                    if (position < 0 || position > rightDurationData.size - 1) {
                        return
                    }
                    selectDurationRight = rightDurationData[position]
                    setDuration()
                }

            })

        }
        (time_left as WheelView<String>).apply {
            setTypeface(typeface)
            setData(leftTimeData)
            selectedItemPosition = leftTimeData.indexOf(selectTimeLeft)
            setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(wheelview: WheelView<*>, data: Any?, position: Int) {
                    if (position < 0 || position > leftTimeData.size - 1) {
                        return
                    }
                    selectTimeLeft = leftTimeData[position]
                    setTime()

                }
            })

        }
        (time_right as WheelView<String>).apply {
            setTypeface(typeface)
            setData(rightTimeData)
            selectedItemPosition = rightTimeData.indexOf(selectTimeRight)
            setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(wheelview: WheelView<*>, data: Any?, position: Int) {
                    if (position < 0 || position > rightTimeData.size - 1) {
                        return
                    }
                    selectTimeRight = rightTimeData[position]
                    setTime()
                }
            })

        }
    }

    @SuppressLint("SetTextI18n")
    private fun setTime() {
        // Shows the time as "HH:mm". The hour text is zero-padded ("00".."23"), so toInt parses it
        // directly.
        tv_record_time.text = "$selectTimeLeft:$selectTimeRight"
        val hour = selectTimeLeft.toInt()
        // Shows a rest tip for early or late hours. For example, "23" or "04" shows it, while "05"
        // hides it.
        if (hour < 5 || hour == 23) {
            tv_tip.text = "训练虽好，可不要影响日常休息哦。"
            tv_tip.visibility = View.VISIBLE
        } else {
            tv_tip.visibility = View.INVISIBLE

        }
        setBtnState()
    }


    @SuppressLint("SetTextI18n")
    private fun setDuration() {

        tv_record_duration.text = "${selectDurationLeft}分 ${selectDurationRight}秒"

        // A duration of 15 minutes or more shows a tip about relaxing the muscles. For example,
        // "15" shows it and "14" hides it.
        if (selectDurationLeft.toInt() >= 15) {

            tv_tip.text = "单次练习时间有点长，记得放松你的肌肉哦！"
            tv_tip.visibility = View.VISIBLE
        } else {
            tv_tip.visibility = View.INVISIBLE
        }
        setBtnState()
    }

    /**
     *view 点击事件
     *
     */
    private fun initClickListener() {
        // Each click handler goes through setOnAvoidMultipleClickListener, and the views are
        // null-checked with ?.
        img_close?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        tv_delete_record?.setOnAvoidMultipleClickListener {
            // The dialog makes no server call here. It posts mId on the bus for an observer to
            // delete, then closes.
            LiveDataBus.get().with("key_delete_kegel_item").value = mId
            dismiss()
        }
        tv_kegel_save?.setOnAvoidMultipleClickListener {
            // The refresh event and the dismiss run only after updateData gets a non-null
            // response.
            updateData {
                LiveDataBus.get().with("key_refresh_kegel_calendar").value = true
                dismiss()
            }

        }
        ll_duration?.setOnAvoidMultipleClickListener {
            showDuration()
        }
        ll_time?.setOnAvoidMultipleClickListener {
            showTime()
        }


    }

    private fun setBtnState() {
        // Saving needs a non-zero duration. "00"/"00" disables the button, while "00"/"10" enables
        // it.
        tv_kegel_save.isEnabled = selectDurationLeft != "00" || selectDurationRight != "00"
    }

    private fun showTime() {
        // Highlights the time tab and shows only the time wheels. setTime then refreshes the
        // label, the tip and the button.
        ll_time.setBackgroundColor(Color.parseColor("#EEEFF3"))
        ll_duration.setBackgroundColor(Color.WHITE)
        cl_duration.visibility = View.INVISIBLE
        cl_time.visibility = View.VISIBLE
        setTime()
    }

    private fun showDuration() {
        // The mirror of showTime for the duration tab. setDuration recomputes the duration tip.
        ll_duration.setBackgroundColor(Color.parseColor("#EEEFF3"))
        ll_time.setBackgroundColor(Color.WHITE)
        cl_duration.visibility = View.VISIBLE
        cl_time.visibility = View.INVISIBLE
        setDuration()
    }

    val time: List<String>
        get() = TimeUtils.getNowString(SimpleDateFormat("HH:mm", Locale.getDefault()))
                .split(":")

    val date: String
        get() = recordOn ?: ""

    /**
     * 更新数据
     *
     */
    private fun updateData(block: () -> Unit) {
        coroutineSupport.launch {
            try {
                // Total seconds from the two wheels. For example, "12" minutes and "30" seconds
                // give 12*60+30 = 750.
                val data = selectDurationLeft.toInt() * 60 + selectDurationRight.toInt()
                val params = HashMap<String, Any>()
                params["duration"] = data
                // Builds "<date> HH:mm:00", for example "<date> 07:05:00". Seconds are always 00.
                val processedTime = "$date $selectTimeLeft:$selectTimeRight:00"
                params["processed_at"] = processedTime
                params["record_status"] = "temp"
                // The tracking call is made before the request, so it is reported even when the
                // request later fails.
                PregnancySensorsUtils.app_kegel_manual_record_finished(processedTime, data.toString())
                // A new record adds category 1 and uses createKegelTrainRecord. An edit adds its
                // id and uses updateKegelItem.
                val response = if (newRecord) {
                    params["category"] = 1
                    HealthyRepository.createKegelTrainRecord(RequestBodyUtils.convertMapToBody(params))
                } else {
                    params["id"] = mId
                    HealthyRepository.updateKegelItem(RequestBodyUtils.convertMapToBody(params))
                }
                // A null response skips the block, so the dialog stays open and no refresh is
                // posted.
                if (response != null) {
                    block()
                }
            } catch (e: Exception) {
                // Any exception, including cancellation when the view is destroyed, is passed to
                // handleError and printed, and the dialog stays open.
                e.handleError()
                e.printStackTrace()
            }

        }

    }

    /**
     * Argument keys shared by the factories and onAttach.
     */
    companion object {
        // 新建
        const val NEW_RECORD = "new_record"
        // 时间
        const val TIME_LEFT = "time_left"
        const val TIME_RIGHT = "time_right"
        // 持续时间
        const val DURATION_LEFT = "duration_left"
        const val DURATION_RIGHT = "duration_right"
        // 记录id
        const val RECORD_ID = "record_id"
        // 日期
        const val KEY_DATE = "key_date"

        /**
         * Builds the edit mode. time is expected as "HH:mm", and the durations are zero-padded to
         * match the wheel strings, for example 5 becomes "05".
         */
        fun newInstance(date: String, time: String, durationLeft: Int, durationRight: Int, id: Int): KegelHandRecordDialog {
            return KegelHandRecordDialog().apply {
                arguments = Bundle().apply {

                    putBoolean(NEW_RECORD, false)
                    putString(KEY_DATE, date)
                    try {
                        // If time has no ":", reading timeList[1] throws and the catch swallows
                        // it. Then no time, duration or id keys are put, so onAttach falls back to
                        // "00" and 0.
                        val timeList = time.split(":")
                        putString(TIME_LEFT, timeList[0])
                        putString(TIME_RIGHT, timeList[1])
                        putString(DURATION_LEFT, String.format("%02d", durationLeft))
                        putString(DURATION_RIGHT, String.format("%02d", durationRight))
                        putInt(RECORD_ID, id)
                    } catch (e: Exception) {

                    }
                }
            }

        }
        /**
         * Builds the new-record mode, with the time wheels preset to the current hour and minute.
         */
        fun newInstance(date: String): KegelHandRecordDialog {
            return KegelHandRecordDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(NEW_RECORD, true)
                    putString(KEY_DATE, date)
                    try {
                        // Same "HH:mm" split as the edit factory. On failure the time keys are
                        // left out and default to "00".
                        val timeList = TimeUtils.getNowString(SimpleDateFormat("HH:mm", Locale.getDefault())).split(":")
                        putString(TIME_LEFT, timeList[0])
                        putString(TIME_RIGHT, timeList[1])
                    } catch (e: Exception) {
                    }
                }
            }

        }
    }
}
