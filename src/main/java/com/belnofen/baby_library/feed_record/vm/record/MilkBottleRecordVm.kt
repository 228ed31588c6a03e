/*
 * Backs a bottle-feeding record screen. getDetailData fills the shared date strings and the
 * volume, either from a default time plus the last saved volume or from a fetched record.
 * createFeedRecord later reads those same fields to build the JSON request body. formatDate is the
 * only writer of both date strings, so the minute and day values come from one timestamp.
 * deleteRecordMilk sends refresh events once the deletion completes.
 */
package com.belnofen.baby_library.feed_record.vm.record

import android.support.v4.app.FragmentActivity
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.TimeUtils
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.entity.BabyRecordRefreshEvent
import com.belnofen.baby_library.util.BabySp
import com.belnofen.common_library.jetpack.SingleLiveEvent
import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class MilkBottleRecordVm : BaseBabyRecordVm() {

    /**
     * Day-only string (yyyy-MM-dd), sent as record_on and passed on when saving and when
     * refreshing after a delete.
     */
    var mRecordDate = SingleLiveEvent<String>()
    /**
     * Minute-precision string (yyyy-MM-dd HH:mm). Saving appends ":00" so it matches the seconds
     * pattern used to parse start_at.
     */
    var mRecordDateTotal = SingleLiveEvent<String>()
    val volume = SingleLiveEvent<String>()



    fun getDetailData(recordId: String, recordOn: String) {
        // An empty id means a new record: dealTime supplies the time from recordOn, and the volume
        // is prefilled with the last one stored in BabySp.
        if (recordId.isEmpty()) {
            dealTime(recordOn) { formatDate(it) }
            val milkVolume = BabySp.getMilkVolume()
            volume.value = milkVolume
        } else {
            getNetData(recordId)
        }
    }

    private fun getNetData(recordId: String) {
        getBabyFeedData(recordId) {
            val date = TimeUtils.string2Millis(it.start_at, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()))
            formatDate(date)
            volume.value = it.feed_volume

        }
    }

    fun createFeedRecord(recordId: String, type: String?, activity: FragmentActivity?){
        // The entered volume is stored before saving, so the next new record starts with it.
        val milk_volume = volume.value
        if (milk_volume!=null) {
            BabySp.setMilkVolume(milk_volume)
        }
        val jsonObject = JSONObject()
        if (recordId.isNotEmpty()) {
            jsonObject.put("id", recordId.toInt())
        }
        jsonObject.put("baby_id", babyId)
        jsonObject.put("record_on", mRecordDate.value)
        jsonObject.put("eating_method", type)
        // With Android's JSONObject, putting null removes the key, so a null volume or date is
        // left out of the body.
        jsonObject.put("feed_volume", volume.value?.toInt())
        // Example: a value ending in 08:30 becomes 08:30:00, the HH:mm:ss form that getNetData
        // parses back.
        jsonObject.put("start_at", mRecordDateTotal.value + ":00")
        val data = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())

        createFeedRecord2(data,mRecordDate.value,recordId,activity)
    }


    fun formatDate(time: Long) {
        mRecordDateTotal.value = TimeUtils.millis2String(time, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))
        mRecordDate.value = TimeUtils.millis2String(time, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))

    }
    override val flag: String get() {
        return "feeding"
    }


    fun deleteRecordMilk(recordId:String, activity: FragmentActivity?, block: () -> Unit){
        // This callback runs only when deleteRecord reports completion. The caller's block runs
        // first, then the listeners receive the day to reload.
        deleteRecord(recordId) {
            block()
            EventBus.getDefault().post(BabyRecordRefreshEvent(mRecordDate.value))
            EventBusManager.sendEvent(activity, "baby_milk_histogram_refresh", true)
            EventBusManager.sendEvent(activity, "baby_refresh_baby_home_event",
                    BabyAddRecordEvent())

        }
    }


    fun getTimeFromDate():Long{
        // Reverses formatDate's minute string, so the returned millis always have zero seconds.
        val string2Millis = TimeUtils.string2Millis(mRecordDateTotal.value, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))
        return string2Millis
    }
}
