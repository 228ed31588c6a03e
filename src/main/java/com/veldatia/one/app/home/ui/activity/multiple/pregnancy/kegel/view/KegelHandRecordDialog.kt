/*
 * A bottom-sheet dialog lets the user enter or edit one manual kegel training record: a start time
 * (hour and minute) and a duration (minutes and seconds), each picked on two wheels. A companion
 * factory writes a Bundle, and onAttach reads that Bundle into the selection fields. onViewCreated
 * then wires the clicks, fills the wheels and draws the summaries. Each wheel change writes its
 * field and redraws its summary text, the shared tip line and the save button state. Saving sends
 * a create or update request in a coroutine that is cancelled with the view.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.http.handleError
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.net.RequestBodyUtils
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

class KegelHandRecordDialog : BaseBottomDialogFragmentV2() {

    /**
     * True for a blank record and false when opened on an existing one; it chooses create or
     * update in updateData and hides the delete action.
     */
    private var newRecord: Boolean = true

    /**
     * Minute choices 00..59 for the duration, zero-padded so that indexOf can match them against
     * the strings stored in the arguments.
     */
    private val leftDurationData = (0..59).map { String.format("%02d", it) }

    /**
     * Seconds are offered only in steps of ten, so an edited record with, say, 15 seconds has no
     * matching entry and indexOf returns -1 in initView.
     */
    private val rightDurationData =
            listOf("00", "10", "20", "30", "40", "50")

    private val leftTimeData = (0..23).map { String.format("%02d", it) }

    private val rightTimeData = (0..59).map { String.format("%02d", it) }

    /**
     * Hour and minute of the record as two-digit strings; they stay "00" unless the arguments
     * supply values.
     */
    private var selectTimeLeft: String = "00"
    private var selectTimeRight: String = "00"

    private var selectDurationLeft: String = "00"
    private var selectDurationRight: String = "00"

    /**
     * Server id of the record being edited; it stays 0 for a new record and is sent as the delete
     * payload and as the update id.
     */
    private var mId = 0

    /**
     * Current local hour and minute, split from an HH:mm string, for example ["07", "05"].
     */
    val time: List<String>
        get() {
            val s = TimeUtils.getNowString(SimpleDateFormat("HH:mm", Locale.getDefault()))
            val split = s.split(":")
            return split
        }

    /**
     * Date part of the record as passed to newInstance; updateData puts it in front of the chosen
     * time to build processed_at.
     */
    private var recordOn: String? = null

    val date: String
        get() {
            return recordOn ?: ""
        }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // arguments must be set before attach, which both newInstance overloads do, or the !!
        // throws; keys that are absent fall back to true, "00" and 0.
        newRecord = arguments!!.getBoolean(NEW_RECORD, true)
        selectTimeLeft = arguments!!.getString(TIME_LEFT, "00")
        selectTimeRight = arguments!!.getString(TIME_RIGHT, "00")
        selectDurationLeft = arguments!!.getString(DURATION_LEFT, "00")
        selectDurationRight = arguments!!.getString(DURATION_RIGHT, "00")

        mId = arguments!!.getInt(RECORD_ID, 0)

        recordOn = arguments!!.getString(KEY_DATE)

    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_kegel_hand_record, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListener()

        initView()

        // showDuration runs setDuration, and setTime runs after it, so the shared tip line first
        // reflects the time-of-day check rather than the duration check.
        showDuration()
        setTime()

        val viewById = requireView().findViewById<TextView>(R.id.tv_delete_record)
        if (newRecord) {
            viewById.setVisibility(View.INVISIBLE)
        } else {
            viewById.setVisibility(View.VISIBLE)
        }
    }

    override fun onDestroyView() {
        // Cancels any save request still running so its callback cannot reach a view that is gone,
        // while the scope itself stays usable.
        coroutineSupport.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    private fun initView() {
        val typeface = Typeface.createFromAsset(
                requireContext().assets,
                "fonts/Montserrat-Bold.otf"
        );

        // Each of the four wheels follows one pattern: set its data, set its start position from
        // the stored string, and add a listener that bounds-checks the position before indexing
        // and refreshes the matching summary.
        val durationLeft = requireView().findViewById<WheelView<String>>(R.id.duration_left)
        durationLeft.typeface = typeface
        durationLeft.setData(leftDurationData)
        durationLeft.selectedItemPosition = leftDurationData.indexOf(selectDurationLeft)
        durationLeft.setOnItemSelectedListener { wv, data, position ->
            if (position in 0..leftDurationData.size - 1) {
                selectDurationLeft = leftDurationData[position]
                setDuration()
            }
        }

        val duration_right = requireView().findViewById<WheelView<String>>(R.id.duration_right)
        duration_right.typeface = typeface
        duration_right.setData(rightDurationData)
        duration_right.selectedItemPosition = rightDurationData.indexOf(selectDurationRight)
        duration_right.setOnItemSelectedListener { wv, data, position ->
            if (position in 0..rightDurationData.size - 1) {
                selectDurationRight = rightDurationData[position]
                setDuration()
            }
        }

        val timeLeft = requireView().findViewById<WheelView<String>>(R.id.time_left)
        timeLeft.typeface = typeface
        timeLeft.setData(leftTimeData)
        timeLeft.selectedItemPosition = leftTimeData.indexOf(selectTimeLeft)
        timeLeft.setOnItemSelectedListener { wv, data, position ->
            if (position in 0..leftTimeData.size - 1) {
                selectTimeLeft = leftTimeData[position]
                setTime()
            }
        }

        val timeRight = requireView().findViewById<WheelView<String>>(R.id.time_right)
        timeRight.typeface = typeface
        timeRight.setData(rightTimeData)
        timeRight.selectedItemPosition = rightTimeData.indexOf(selectTimeRight)
        timeRight.setOnItemSelectedListener { wv, data, position ->
            if (position in 0..rightTimeData.size - 1) {
                selectTimeRight = rightTimeData[position]
                setTime()
            }
        }

    }

    /**
     * Redraws the time summary as HH:mm and decides the tip: hours 00 to 04 and 23 show a rest
     * reminder, and any other hour hides the tip, even one the duration check just showed; 23:30
     * shows it and 22:30 hides it.
     */
    private fun setTime() {
        val timeTextView = requireView().findViewById<TextView>(R.id.tv_record_time)
        timeTextView.text = "$selectTimeLeft:$selectTimeRight"

        val tipsTextView = requireView().findViewById<TextView>(R.id.tv_tip)
        val left = Integer.parseInt(selectTimeLeft)
        if (left < 5 || left == 23) {
            tipsTextView.text = "训练虽好，可不要影响日常休息哦。"
            tipsTextView.visibility = View.VISIBLE
        } else {
            tipsTextView.visibility = View.INVISIBLE
        }
        setBtnState()
    }

    /**
     * Redraws the duration summary and shows a reminder once the minutes reach 15 (15:00 through
     * 59:50); below that the tip is hidden, overriding whatever the time check set.
     */
    private fun setDuration() {
        val durationTextView = requireView().findViewById<TextView>(R.id.tv_record_duration)
        durationTextView.text = "${selectDurationLeft}分 ${selectDurationRight}秒"

        val tipsTextView = requireView().findViewById<TextView>(R.id.tv_tip)

        if (Integer.parseInt(selectDurationLeft) >= 15) {
            tipsTextView.text = "单次练习时间有点长，记得放松你的肌肉哦！"
            tipsTextView.visibility = View.VISIBLE
        } else {
            tipsTextView.visibility = View.INVISIBLE
        }
        setBtnState()
    }

    private fun initClickListener() {
        requireView().findViewById<ImageView>(R.id.img_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }

        // Posts the record id on the delete key and closes the dialog; this dialog makes no delete
        // request itself and leaves that work to whatever observes that key.
        requireView().findViewById<TextView>(R.id.tv_delete_record)?.setOnAvoidMultipleClickListener {
            LiveDataBus.get().with("key_delete_kegel_item").value = mId
            dismiss()
        }

        // Save starts only the server call; the calendar refresh post and dismiss run in the
        // callback, which updateData invokes only on a non-null response.
        requireView().findViewById<Button>(R.id.tv_kegel_save)
                ?.setOnAvoidMultipleClickListener {
                    updateData {
                        LiveDataBus.get().with("key_refresh_kegel_calendar").value = true
                        dismiss()
                    }
                }

        // The two summary rows act as tabs that switch which picker panel is shown.
        requireView().findViewById<ConstraintLayout>(R.id.ll_duration)?.setOnAvoidMultipleClickListener {
            showDuration()
        }

        requireView().findViewById<ConstraintLayout>(R.id.ll_time)?.setOnAvoidMultipleClickListener {
            showTime()
        }
    }

    /**
     * Save stays disabled while the duration is 00 min 00 s, and any nonzero minute or second
     * enables it; every summary refresh ends here, so the button follows each wheel change.
     */
    private fun setBtnState() {
        requireView().findViewById<Button>(R.id.tv_kegel_save).isEnabled =
                selectDurationLeft != "00" || selectDurationRight != "00"
    }

    /**
     * Highlights the time tab, swaps the picker panels and refreshes the time summary, which also
     * rewrites the tip.
     */
    private fun showTime() {
        requireView().findViewById<ConstraintLayout>(R.id.ll_time).setBackgroundColor(Color.parseColor("#EEEFF3"))
        requireView().findViewById<ConstraintLayout>(R.id.ll_duration).setBackgroundColor(Color.WHITE)
        requireView().findViewById<ConstraintLayout>(R.id.cl_duration).setVisibility(View.INVISIBLE)
        requireView().findViewById<ConstraintLayout>(R.id.cl_time).setVisibility(View.VISIBLE)
        setTime()
    }

    private fun showDuration() {
        requireView().findViewById<ConstraintLayout>(R.id.ll_duration).setBackgroundColor(Color.parseColor("#EEEFF3"))
        requireView().findViewById<ConstraintLayout>(R.id.ll_time).setBackgroundColor(Color.WHITE)
        requireView().findViewById<ConstraintLayout>(R.id.cl_duration).setVisibility(View.VISIBLE)
        requireView().findViewById<ConstraintLayout>(R.id.cl_time).setVisibility(View.INVISIBLE)
        setDuration()
    }

    /**
     * Sends the current selection on coroutineSupport and calls block only when the repository
     * returns non-null; a thrown exception goes to handleError instead and block is skipped.
     */
    fun updateData(block: () -> Unit) {
        coroutineSupport.launch {
            try {
                // Duration in seconds: 12 min 30 s gives 12*60+30 = 750.
                val toInt = selectDurationLeft.toInt() * 60 + selectDurationRight.toInt()

                val hashMap = hashMapOf<String, Any>()
                hashMap["duration"] = toInt

                // Joins the date, the chosen time and zero seconds, so 07:05 becomes the date
                // followed by " 07:05:00"; the sensor event and the request use the same string.
                val sensorTime = "$date ${selectTimeLeft}:${selectTimeRight}:00"

                hashMap["processed_at"] = sensorTime
                hashMap["record_status"] = "temp"

                // The analytics event is recorded before the request, so it fires even when the
                // request later fails.
                PregnancySensorsUtils.app_kegel_manual_record_finished(sensorTime, toInt.toString())


                // New records carry category 1 and no id, while edits carry the stored id instead.
                if (newRecord) {
                    hashMap["category"] = 1 // 手动录入
                    val requestBodyV2 = RequestBodyUtils.convertMapToBody(hashMap)
                    val response = HealthyRepository.createKegelTrainRecord(requestBodyV2)
                    if (response != null) {
                        block()
                    }
                } else {
                    hashMap["id"] = mId
                    val requestBodyV2 = RequestBodyUtils.convertMapToBody(hashMap)
                    val response = HealthyRepository.updateKegelItem(requestBodyV2)
                    if (response != null) {
                        block()
                    }
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Holds the scope for save requests, and onDestroyView cancels its children.
     */
    val coroutineSupport = CoroutineSupport()

    companion object {

        const val NEW_RECORD = "new_record"
        const val KEY_DATE = "key_date"

        const val TIME_LEFT = "time_left"
        const val TIME_RIGHT = "time_right"

        const val DURATION_LEFT = "duration_left"
        const val DURATION_RIGHT = "duration_right"

        const val RECORD_ID = "record_id"

        // Builds an edit dialog, and time must be HH:mm; without a colon, splitTime[1] throws and
        // the catch skips the rest of the block, so the durations and id are not stored and
        // onAttach falls back to "00" and 0. Durations are zero-padded to match the wheel entries,
        // so 5 becomes "05".
        fun newInstance(date: String, time: String, durationLeft: Int, durationRight: Int, id: Int): KegelHandRecordDialog {
            val args = Bundle()
            val fragment = KegelHandRecordDialog()
            args.putBoolean(NEW_RECORD, false)
            args.putString(KEY_DATE, date)

            try {
                val splitTime = time.split(":")
                args.putString(TIME_LEFT, splitTime[0])
                args.putString(TIME_RIGHT, splitTime[1])

                args.putString(DURATION_LEFT, String.format("%02d", durationLeft))
                args.putString(DURATION_RIGHT, String.format("%02d", durationRight))

                args.putInt(RECORD_ID, id)

            } catch (e: Exception) {
            }
            fragment.arguments = args
            return fragment
        }

        // Builds a new-record dialog set to the current hour and minute; durations are not stored,
        // so onAttach uses "00" and save starts disabled.
        fun newInstance(date: String): KegelHandRecordDialog {
            val args = Bundle()
            val fragment = KegelHandRecordDialog()
            args.putBoolean(NEW_RECORD, true)
            args.putString(KEY_DATE, date)
            try {
                val s = TimeUtils.getNowString(SimpleDateFormat("HH:mm", Locale.getDefault()))
                val split = s.split(":")
                args.putString(TIME_LEFT, split[0])
                args.putString(TIME_RIGHT, split[1])
            } catch (e: Exception) {
            }
            fragment.arguments = args
            return fragment
        }
    }
}
