/*
 * Backs a breastfeeding record screen with the same flow as the bottle variant, but it tracks left
 * and right durations instead of a volume. getDetailData either seeds a default time with zero
 * durations or loads a saved record. Both paths go through formatDate and setFeedTime, which keep
 * the date strings and the three duration fields consistent. createFeedRecord serialises those
 * fields with a fixed eating_method. deleteRecordMilk sends refresh events that carry the record's
 * day.
 */
package com.belnofen.baby_library.feed_record.vm.record

import android.support.v4.app.FragmentActivity
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.TimeUtils
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.entity.BabyRecordRefreshEvent
import com.belnofen.common_library.jetpack.SingleLiveEvent
import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class MilkBreastRecordVm : BaseBabyRecordVm() {
    /**
     * Constant eating_method value sent with every save from this screen.
     */
    val type = "breast_feed"
    var mRecordDate = SingleLiveEvent<String>()
    var mRecordDateTotal = SingleLiveEvent<String>()
    var mLeftTime = SingleLiveEvent<Int>()
    var mRightTime = SingleLiveEvent<Int>()
    /**
     * Sum of the left and right durations, written only by setFeedTime and not sent to the server.
     */
    var mTotalTime = SingleLiveEvent<Int>()


    fun getDetailData(recordId: String, recordOn: String) {
        if (recordId.isEmpty()) {
            dealTime(recordOn) { formatDate(it) }
            // A new record starts at zero on both sides, so the total also shows 0.
            setFeedTime(0, 0)
        } else {
            getNetData(recordId)
        }
    }

    private fun getNetData(recordId: String) {
        getBabyFeedData(recordId) {
            val date = TimeUtils.string2Millis(it.start_at, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()))
            formatDate(date)
            setFeedTime(it.left_nipple_feed_duration, it.right_nipple_feed_duration)

        }
    }

    fun createFeedRecord(recordId: String, activity: FragmentActivity?) {
        val jsonObject = JSONObject()
        if (recordId.isNotEmpty()) {
            jsonObject.put("id", recordId.toInt())
        }
        jsonObject.put("baby_id", babyId)
        jsonObject.put("record_on", mRecordDate.value)
        jsonObject.put("eating_method", type)
        // Durations are sent as stored; a null value removes that key from the JSON.
        jsonObject.put("left_nipple_feed_duration", mLeftTime.value)
        jsonObject.put("right_nipple_feed_duration", mRightTime.value)
        jsonObject.put("start_at", mRecordDateTotal.value + ":00")
        val data = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())

        createFeedRecord2(data, mRecordDate.value, recordId, activity)
    }

    /**
     * Both arguments must be non-null at call time, because the sum uses !! even though the
     * parameters accept null. Example: left 5 and right 7 set the total to 12.
     */
    fun setFeedTime(left: Int? = 0, right: Int? = 0) {
        mLeftTime.value = left
        mRightTime.value = right
        mTotalTime.value = left!! + right!!
    }

    /**
     * Only writer of both date strings, so the day and the minute values always describe the same
     * instant.
     */
    fun formatDate(time: Long) {
        mRecordDateTotal.value = TimeUtils.millis2String(time, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))
        mRecordDate.value = TimeUtils.millis2String(time, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
    }

    override val flag: String get() {
        return "feeding"
    }


    fun deleteRecordMilk(recordId: String, activity: FragmentActivity?, block: () -> Unit) {
        deleteRecord(recordId) {
            block()
            EventBus.getDefault().post(BabyRecordRefreshEvent(mRecordDate.value))
            EventBusManager.sendEvent(activity, "baby_milk_histogram_refresh", true)
            // Unlike the bottle screen, the home refresh event here carries the record's day.
            EventBusManager.sendEvent(activity, "baby_refresh_baby_home_event",
                    BabyAddRecordEvent(mRecordDate.value))

        }
    }

    /**
     * Parses the minute string written by formatDate back to millis, so the seconds are always
     * zero.
     */
    fun getTimeFromDate(): Long {
        return TimeUtils.string2Millis(mRecordDateTotal.value, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))
    }
}
