/*
 * A dialog that loads the baby's record for one day and pre-fills the field with the stored value
 * of the chosen measurement. On save it checks the entry against that measurement's range, then
 * sends all three values back. newInstance packs the baby id, date, type and list position into
 * arguments, and the getters read them on each access. A successful save tells finishListener the
 * position, posts BabyInformationChangeEvent on the default EventBus, and dismisses.
 */
package com.belnofen.baby_library.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.utils.FastJsonUtils
import com.belnofen.baby_library.R
import com.belnofen.baby_library.api.BabyRecordRepository
import com.veldatia.one.event.BabyInformationChangeEvent
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.model.other.BabyGrowthRecordItem
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.NumberUtils
import de.greenrobot.event.EventBus
import org.json.JSONObject

/**
 * Records one measurement of a baby for one day: height (type 0), weight (1) or head
 * circumference (2). The day's other two measurements are kept as they were.
 */
class BabyGrowthRecordFragment : BaseDialogFragment() {

    /**
     * onFinish receives the position given to newInstance, and only after the server reports
     * success.
     */
    interface onFinishListener {
        fun onFinish(position: Int)
    }

    companion object {
        private const val KEY_BABY_ID = "key_baby_id"
        private const val KEY_BIRTHDAY = "key_birthday"
        private const val KEY_DATE = "key_date"
        private const val KEY_TYPE = "key_type"
        private const val KEY_POSITION = "key_position"

        /** Names, units and accepted ranges of the three measurements, by type. */
        private val NAMES = arrayOf("身高", "体重", "头围")
        private val UNITS = arrayOf("cm", "kg", "cm")
        /**
         * MIN and MAX bound the entry inclusively. For weight (type 1), 0.5 is refused, while 1
         * and 100 are both accepted.
         */
        private val MIN = floatArrayOf(40f, 1f, 30f)
        private val MAX = floatArrayOf(230f, 100f, 80f)

        @JvmStatic
        fun newInstance(babyId: Int, birthday: String?, date: String, type: Int, position: Int): BabyGrowthRecordFragment {
            val fragment = BabyGrowthRecordFragment()
            // The arguments are set here, before the dialog is shown; the getters depend on this
            // through arguments!!.
            fragment.arguments = Bundle().apply {
                putInt(KEY_BABY_ID, babyId)
                putString(KEY_BIRTHDAY, birthday)
                putString(KEY_DATE, date)
                putInt(KEY_TYPE, type)
                putInt(KEY_POSITION, position)
            }
            return fragment
        }
    }

    /** Told which page the record was made on, once it is saved. */
    var finishListener: onFinishListener? = null

    /**
     * Holds the day's record from the last successful load. It stays null until then, so a save
     * sends empty strings for the other two measurements.
     */
    private var record: BabyGrowthRecordItem? = null
    private var etValue: EditText? = null

    /**
     * Each getter re-reads the arguments on every access and throws through !! if there are none.
     */
    private val babyId get() = arguments!!.getInt(KEY_BABY_ID)
    /**
     * A missing date becomes the empty string rather than null.
     */
    private val recordOn get() = arguments!!.getString(KEY_DATE) ?: ""
    /**
     * coerceIn keeps the index inside the arrays. A type of 5 becomes 2 (head circumference), and
     * -1 becomes 0 (height).
     */
    private val type get() = arguments!!.getInt(KEY_TYPE).coerceIn(0, 2)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.baby_dialog_growth_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title).text = "记录" + NAMES[type]
        view.findViewById<TextView>(R.id.tv_unit).text = UNITS[type]
        // The formatted date is used only for this label; recordOn itself goes unchanged to both
        // requests.
        view.findViewById<TextView>(R.id.tv_date).text = DateFormatUtils.string2String(recordOn, "yyyy年M月d日")
        etValue = view.findViewById(R.id.et_value)
        view.findViewById<View>(R.id.tv_save).setOnClickListener { save() }
        // loadDay runs after etValue is assigned because its callback writes into that field.
        loadDay()
    }

    private fun loadDay() {
        // The day is fetched by baby id and recordOn, and a good reply replaces record as a whole.
        BabyRecordRepository.getBabyRecordSomeday(requireContext(), babyId, recordOn, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                // isRemoved drops a reply that arrives after the dialog is gone. A null body
                // leaves record untouched.
                if (jsonObject == null || isRemoved) {
                    return
                }
                record = FastJsonUtils.fromJson(jsonObject, BabyGrowthRecordItem::class.java)
                // current is the stored value of the measurement being edited. A null or empty
                // value leaves the field blank.
                val current = valueOf(type)
                if (!current.isNullOrEmpty()) {
                    // Stored with its unit ("45cm"); the field takes the number only.
                    etValue?.setText(current.replace(Regex("[^0-9.]"), ""))
                }
            }
        })
    }

    /**
     * Any type other than 0 or 1 reads last_head_length. A missing record or a missing body_info
     * gives null.
     */
    private fun valueOf(type: Int): String? {
        val info = record?.body_info ?: return null
        return when (type) {
            0 -> info.last_height
            1 -> info.last_weight
            else -> info.last_head_length
        }
    }

    private fun save() {
        // A missing field reads as the empty string.
        val text = etValue?.text?.toString()?.trim() ?: ""
        // The trimmed text is parsed only for the range check; the text itself is what gets sent.
        val value = NumberUtils.safeParseFloat(text)
        // For type 0, an entry of 35 fails because 35 < 40, and the toast asks for 40~230cm.
        // Entries of 40 and 230 both pass.
        if (value < MIN[type] || value > MAX[type]) {
            BHToastUtil.show("请输入" + MIN[type].toInt() + "~" + MAX[type].toInt() + UNITS[type] + "之间的" + NAMES[type])
            return
        }
        // The three values are built in type order: height, weight, then head circumference. The
        // edited slot takes the typed text, and the other two keep their loaded values or empty
        // strings. For example, editing weight to 8.5 sends the loaded height, then "8.5", then
        // the loaded head value or "".
        val values = Array(3) { if (it == type) text else (valueOf(it) ?: "") }
        // dismissLoading in the callback's onFinish below ends this loading state.
        showLoading()
        BabyRecordRepository.putBabyRecordSomeday(requireContext(), babyId, recordOn, values[0], values[1], values[2],
                object : OkHttpCallback() {
                    override fun ok(jsonObject: JSONObject?) {
                        // Only success equal to 1 counts as saved. A null body or any other value
                        // shows the failure toast and keeps the dialog open.
                        if (jsonObject?.optInt("success") == 1) {
                            BHToastUtil.show("保存成功")
                            // The position is read from the arguments when the reply arrives, so
                            // it is the value passed to newInstance.
                            finishListener?.onFinish(arguments!!.getInt(KEY_POSITION))
                            EventBus.getDefault().post(BabyInformationChangeEvent())
                            // dismissAllowingStateLoss lets the dismiss go through even if the
                            // reply arrives after the activity has saved its state.
                            dismissAllowingStateLoss()
                        } else {
                            BHToastUtil.show("保存失败")
                        }
                    }

                    override fun onFinish() {
                        dismissLoading()
                    }
                })
    }
}
