/*
 * Backs the diaper record screen: it holds the form in SingleLiveEvent fields, loads an existing
 * record into them, and turns them into JSON for create, update or delete calls on
 * HealthyRepository. getDetailData has to run first. It fills default state, color, shape and
 * volume values from BabyFeedUtils and sets both shape flags to false, and the request builder
 * later unwraps those flags with !!. After a successful create, update or non-null delete, the
 * code posts a BabyRecordRefreshEvent on the greenrobot bus, sends the two named events through
 * EventBusManager, and finishes the given activity. Network work runs in coroutineSupport, and
 * exceptions there go to handleError.
 */
package com.belnofen.baby_library.feed_record.vm.record

import android.text.TextUtils
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.TimeUtils
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.entity.BabyRecordRefreshEvent
import com.belnofen.baby_library.feed_record.BabyFeedUtils
import com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperActivity
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.net.repository.HealthyRepository
import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class BabyRecordDiaperVM : BaseBabyRecordVm() {
    /**
     * Passed as the first argument to every HealthyRepository call in this class.
     */
    override val flag: String get() {
        return "diaper"
    }

    /**
     * Shows a toast and returns if no date or no diaper state is chosen. A null or empty recordId
     * creates a record, and any other value updates it. The same id is also written into the body.
     */
    fun uploadBabyFeedRecord(
        recordDiaperActivity: BabyRecordDiaperActivity,
        recordId: String?
    ) {
        val mRecordDateStr = mRecordDate.value
        val mDiaperStateStr = mDiaperState.value
        if (TextUtils.isEmpty(mRecordDateStr)) {
            BHToastUtil.show("请选择记录时间")
            return
        }
        // The body needs the minute-precision string, while the day-only mRecordDateStr is what
        // the refresh events carry.
        val recordDateFormat = mRecordDateTotal.value
        if (TextUtils.isEmpty(mDiaperStateStr)) {
            BHToastUtil.show("请选择尿布的状态")
            return
        }
        // This outer try only covers building the body; exceptions thrown inside the coroutine are
        // caught by the inner handler instead.
        try {
            val requestBody = getRequestBody(recordDateFormat, mDiaperStateStr, recordId)
            coroutineSupport.launch {
                try {
                    if (TextUtils.isEmpty(recordId)) {
                        val rspBean = HealthyRepository.createBabyDiaperRecord(
                            flag,
                            babyToken, requestBody
                        )
                        // The response is not inspected; reaching this line just means the call
                        // did not throw.
                        BHToastUtil.show("保存成功")
                        EventBus.getDefault().post(
                            BabyRecordRefreshEvent(
                                mRecordDateStr
                            )
                        )
                        EventBusManager.sendEvent(
                            recordDiaperActivity,
                            "baby_nappy_histogram_refresh",
                            java.lang.Boolean.valueOf(true)
                        )
                        EventBusManager.sendEvent(
                            recordDiaperActivity,
                            "baby_refresh_baby_home_event",
                            BabyAddRecordEvent(mRecordDateStr)
                        )
                        // The screen closes only on success; if the call throws, the activity
                        // stays open with its inputs intact.
                        recordDiaperActivity.finish()
                    } else {
                        // Same events and finish as the create branch; only the repository call
                        // and toast differ.
                        val rspBean = HealthyRepository.updateBabyDiaperRecord(
                            flag,
                            babyToken,
                            requestBody
                        )
                        BHToastUtil.show("修改成功")
                        EventBus.getDefault().post(
                            BabyRecordRefreshEvent(
                                mRecordDateStr
                            )
                        )
                        EventBusManager.sendEvent(
                            recordDiaperActivity,
                            "baby_nappy_histogram_refresh",
                            java.lang.Boolean.valueOf(true)
                        )
                        EventBusManager.sendEvent(
                            recordDiaperActivity,
                            "baby_refresh_baby_home_event",
                            BabyAddRecordEvent(mRecordDateStr)
                        )
                        recordDiaperActivity.finish()
                    }
                } catch (e: Exception) {
                    handleError(e)
                    e.printStackTrace()
                }
            }
        } catch (ignored: Exception) {


        }
    }

    /**
     * Builds the JSON body. A non-numeric mRecordID makes toLong throw; the catch swallows it, and
     * baby_id is then skipped too because it comes after.
     */
    private fun getRequestBody(
        recordDateFormat: String?,
        diaperStateStr: String?,
        mRecordID: String?
    ): RequestBody {
        val jsonObject = JSONObject()
        try {
            if (!TextUtils.isEmpty(mRecordID)) {
                jsonObject.put("id", mRecordID?.toLong())
            }
            jsonObject.put("baby_id", babyId)
        } catch (ignored: Exception) {

        }
        // Appending seconds turns the "yyyy-MM-dd HH:mm" value into "yyyy-MM-dd HH:mm:ss", the
        // pattern getDetailData uses to parse start_at.
        jsonObject.put("start_at", "$recordDateFormat:00")
        jsonObject.put("diaper_status", diaperStateStr)

        // has_all sends both pee and poo fields, has_poo sends only poo fields, and has_pee sends
        // only pee_amount. Any other state sends just id, baby_id, start_at and diaper_status.
        when (diaperStateStr) {
            "has_all" -> {
                //尿液
                jsonObject.put("pee_amount", mPeeVolume.value)
                //大便
                jsonObject.put("poo_color", mPoopColor.value)
                jsonObject.put("poo_shape", mPoopShape.value)
                // Contains one fixed label per flag that is true; for example, only mShapeNaiBan
                // true gives a one-element array, and both false give an empty array. The !!
                // depends on getDetailData having set both flags.
                val value1: JSONArray = JSONArray()
                if (mShapePaoMo.value!!) {
                    value1.put("泡沫状")
                }
                if (mShapeNaiBan.value!!) {
                    value1.put("奶瓣")
                }
                jsonObject.put("poo_shape_with", value1)
            }

            "has_poo" -> {
                //大便
                jsonObject.put("poo_color", mPoopColor.value)
                jsonObject.put("poo_shape", mPoopShape.value)
                val value1: JSONArray = JSONArray()
                if (mShapePaoMo.value!!) {
                    value1.put("泡沫状")
                }
                if (mShapeNaiBan.value!!) {
                    value1.put("奶瓣")
                }
                jsonObject.put("poo_shape_with", value1)
            }

            "has_pee" -> {
                jsonObject.put("pee_amount", mPeeVolume.value)
            }
        }

        // Sent as JSON with a UTF-8 charset.
        return RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            jsonObject.toString()
        )
    }

    /**
     * Flips the flag; it does nothing while the value is still null, i.e. before getDetailData has
     * run.
     */
    fun setShapePaoMo() {
        val value1 = mShapePaoMo.value
        value1?.let { mShapePaoMo.value = !it }
    }

    fun setShapeNaiBan() {
        val value1 = mShapeNaiBan.value
        value1?.let { mShapeNaiBan.value = !it }
    }


    /**
     * Day-only date, used for the validation check and in the refresh events.
     */
    var mRecordDate: SingleLiveEvent<String> =
        SingleLiveEvent<String>()
    /**
     * Minute-precision date sent as start_at and read back by getTimeFromDate.
     */
    var mRecordDateTotal: SingleLiveEvent<String> =
        SingleLiveEvent<String>()
    /**
     * Compared with has_all, has_poo and has_pee in getRequestBody to decide which fields are
     * sent.
     */
    var mDiaperState: SingleLiveEvent<String> =
        SingleLiveEvent<String>()
    var mPoopColor: SingleLiveEvent<String> =
        SingleLiveEvent<String>()
    var mPoopShape: SingleLiveEvent<String> =
        SingleLiveEvent<String>()
    var mPeeVolume: SingleLiveEvent<String> =
        SingleLiveEvent<String>()

    /**
     * Flags for the two shape labels. They are written by the toggles and by getDetailData, and
     * read into poo_shape_with.
     */
    var mShapePaoMo: SingleLiveEvent<Boolean> =
        SingleLiveEvent<Boolean>()
    var mShapeNaiBan: SingleLiveEvent<Boolean> =
        SingleLiveEvent<Boolean>()


    /**
     * Returns silently if the id or token is missing. Events and finish happen only when the
     * repository returns non-null. The refresh event carries no date, while the home event uses
     * the current mRecordDate.
     */
    fun deleteRecord(recordDiaperActivity: BabyRecordDiaperActivity, mRecordID: String?) {
        if (TextUtils.isEmpty(mRecordID) || TextUtils.isEmpty(babyToken)) {
            return
        }
        coroutineSupport.launch {
            try {
                val rspBean =
                    HealthyRepository.deleteBabyRecordDetails(flag, mRecordID!!, babyToken)

                if (rspBean != null) {
                    EventBus.getDefault().post(BabyRecordRefreshEvent())
                    EventBusManager.sendEvent(
                        recordDiaperActivity,
                        "baby_nappy_histogram_refresh",
                        java.lang.Boolean.valueOf(true)
                    )
                    EventBusManager.sendEvent(
                        recordDiaperActivity,
                        "baby_refresh_baby_home_event",
                        BabyAddRecordEvent(mRecordDate.value)
                    )
                    recordDiaperActivity.finish()
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs in order: the date from dealTime, then defaults, then cleared flags, and last an async
     * load if an id is given. Loaded non-empty values overwrite the defaults.
     */
    fun getDetailData(
        recordDiaperActivity: BabyRecordDiaperActivity,
        mRecordID: String?,
        mRecordOn: String?
    ) {
        if (TextUtils.isEmpty(babyToken)) {
            return
        }
        // The lambda passes the millis into formatDate, so both date fields are filled before any
        // load.
        dealTime(mRecordOn) { date -> formatDate(date) }

        mDiaperState.value = BabyFeedUtils.getDiaperState(recordDiaperActivity)
        mPoopColor.value = BabyFeedUtils.getBabyPoopColor(recordDiaperActivity)
        mPoopShape.value = BabyFeedUtils.getBabyPoopShape(recordDiaperActivity)
        mPeeVolume.value = BabyFeedUtils.getBabyPeeVolume(recordDiaperActivity)

        mShapePaoMo.value = false
        mShapeNaiBan.value = false

        // Without a record id this is a new record, and the form keeps the defaults.
        if (TextUtils.isEmpty(mRecordID)) {
            return
        }
        coroutineSupport.launch {
            try {
                val rspData =
                    HealthyRepository.getBabyFeedRecordDetail(flag, mRecordID!!, babyToken)

                val data = rspData.data
                if (data != null) {
                    try {

                        if (!TextUtils.isEmpty(data.diaper_status)) {
                            mDiaperState.value = data.diaper_status
                        }

                        if (!TextUtils.isEmpty(data.poo_color)) {
                            mPoopColor.value = data.poo_color
                        }

                        if (!TextUtils.isEmpty(data.poo_shape)) {
                            mPoopShape.value = data.poo_shape
                        }

                        if (!TextUtils.isEmpty(data.pee_amount)) {
                            mPeeVolume.value = data.pee_amount
                        }

                        // Labels can only switch flags to true; null or unknown entries are
                        // skipped, and labels that are absent leave the flag false.
                        val poo_shape_with = data.poo_shape_with
                        if (poo_shape_with != null) {
                            for (s in poo_shape_with) {
                                if (s == null) {
                                    continue
                                }
                                when (s) {
                                    "泡沫状" -> {
                                        mShapePaoMo.value = true
                                    }

                                    "奶瓣" -> {
                                        mShapeNaiBan.value = true
                                    }

                                    else -> {

                                    }
                                }
                            }
                        }

                        // Parses start_at with the seconds pattern and feeds it through
                        // formatDate, replacing the time set by dealTime. If parsing fails, the
                        // empty catch leaves the earlier values in place.
                        val millis = TimeUtils.string2Millis(
                            data.start_at,
                            SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss",
                                Locale.getDefault()
                            )
                        )
                        formatDate(millis)
                    } catch (ignored: Exception) {

                    }
                }

            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * 根据时间转换成需要显示的 时间日期
     */
    fun formatDate(time: Long) {
        // Both fields come from the same millis so the day and minute strings always agree.
        mRecordDateTotal.value = TimeUtils.millis2String(
            time,
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        )
        mRecordDate.value = TimeUtils.millis2String(
            time,
            SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault()
            )
        )
    }

    /**
     * Reverses formatDate for mRecordDateTotal; seconds are not stored, so the result is a whole
     * minute.
     */
    fun getTimeFromDate(): Long {
        return TimeUtils.string2Millis(
            mRecordDateTotal.value,
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        )
    }

    /**
     * Returns December 31 at 23:59:59 of the current year in the default time zone.
     */
    fun getEndData(): Long? {
        val endCal: Calendar = Calendar.getInstance()
        endCal.set(
            endCal.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23,
            59, 59
        )
        return endCal.timeInMillis
    }


}
