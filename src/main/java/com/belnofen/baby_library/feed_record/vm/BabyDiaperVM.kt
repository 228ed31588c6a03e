/*
 * Drives a diaper-record form: the seven observable fields hold the date, time, diaper status, pee
 * and poo colours and smell that the activity shows. getDetailData fills them either with defaults
 * for a new record or with a fetched record's values. uploadBabyFeedRecord checks the inputs,
 * builds a JSON body with getRequestBody, then creates or updates the record. Successful saves and
 * deletes post a "baby_refresh_baby_home_event" carrying the record date and then close the
 * activity.
 */
package com.belnofen.baby_library.feed_record.vm

import android.text.TextUtils
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.feed_record.BabyDiaperActivity
import com.belnofen.baby_library.feed_record.BabyFeedUtils
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.net.repository.BabyRepository
import com.belnofen.common_library.utils.getCustomHour
import com.belnofen.common_library.utils.getCustomMinute
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class BabyDiaperVM : BHVM() {

    /**
     * The seven fields below are written only by getDetailData, either synchronously for a new
     * record or inside the coroutine after the fetch returns.
     */
    var mRecordDate: SingleLiveEvent<String> = SingleLiveEvent()
    var mDiaperState: SingleLiveEvent<String> = SingleLiveEvent()
    var mPeeColor: SingleLiveEvent<String> = SingleLiveEvent()
    var mPoopColor: SingleLiveEvent<String> = SingleLiveEvent()
    var mDiaperSmell: SingleLiveEvent<String> = SingleLiveEvent()
    var mSelectHour: SingleLiveEvent<String> = SingleLiveEvent()
    var mSelectMinute: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Validation happens in order: baby id, then record date, then diaper status. The first empty
     * one shows its toast and stops, so nothing is sent. Hour, minute, smell and colours are not
     * checked here.
     */
    fun uploadBabyFeedRecord(activity: BabyDiaperActivity,
                             recordId: String?,
                             baby_id: String?,
                             record_on: String?,
                             hour: String?,
                             minute: String?,
                             diaper_status: String?,
                             diaper_smell: String?,
                             pee_color: String?,
                             poo_color: String?) {
        if (TextUtils.isEmpty(baby_id)) {
            BHToastUtil.show("宝宝不存在")
            return
        }
        if (TextUtils.isEmpty(record_on)) {
            BHToastUtil.show("请选择记录时间")
            return
        }
        // Joined as given, so hour "08" and minute "05" give "08:05"; getRequestBody later appends
        // the seconds.
        val startAt = "$hour:$minute"
        if (TextUtils.isEmpty(diaper_status)) {
            BHToastUtil.show("请选择尿布的状态")
            return
        }
        try {
            // The body is built once, before launching, so the coroutine sends these argument
            // values even if the form changes while the call runs.
            val requestBody = getRequestBody(baby_id, record_on, startAt, diaper_status, diaper_smell, pee_color, poo_color)
            coroutineSupport.launch {
                try {
                    // An empty or null recordId creates a new record. Any other value updates the
                    // record with that id, so the !! below only runs on a non-empty id.
                    if (TextUtils.isEmpty(recordId)) {
                        //新建数据
                        BabyRepository.uploadBabyFeedRecord(requestBody)
                        BHToastUtil.show("保存成功")
                        // The event carries record_on, so receivers learn which day's records
                        // changed.
                        EventBusManager.sendEvent(activity, "baby_refresh_baby_home_event", BabyAddRecordEvent(record_on))
                        activity.finish()
                    } else {
                        //修改数据
                        BabyRepository.putBabyFeedDetails(recordId!!, requestBody)
                        BHToastUtil.show("修改成功")
                        EventBusManager.sendEvent(activity, "baby_refresh_baby_home_event", BabyAddRecordEvent(record_on))
                        activity.finish()
                    }
                } catch (e: Exception) {
                    // Network or server failures go to handleError; the activity stays open so the
                    // user can retry.
                    handleError(e)
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Builds {"type":"diaper","record_on":…,"baby_id":…,"data":{…}}. Inside data, start_at is
     * record_on, a space, then start_at with ":00" added, so "08:05" becomes "08:05:00".
     */
    private fun getRequestBody(baby_id: String?, record_on: String?, start_at: String, diaper_status: String?, diaper_smell: String?, pee_color: String?, poo_color: String?): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("type", "diaper")
        jsonObject.put("record_on", record_on)
        jsonObject.put("baby_id", baby_id)
        val dataObject = JSONObject()
        dataObject.put("start_at", "$record_on $start_at:00")
        // Only the fields that fit the status are sent. "clean" sends no colour or smell,
        // "has_poo" sends the poo colour, "has_pee" sends the pee colour, and "has_all" sends
        // both. Any other status leaves data with only start_at.
        when (diaper_status) {
            "clean" -> {
                dataObject.put("diaper_status", diaper_status)
            }
            "has_poo" -> {
                dataObject.put("diaper_status", diaper_status)
                dataObject.put("poo_color", poo_color)
                dataObject.put("diaper_smell", diaper_smell)
            }
            "has_pee" -> {
                dataObject.put("diaper_status", diaper_status)
                dataObject.put("pee_color", pee_color)
                dataObject.put("diaper_smell", diaper_smell)
            }
            "has_all" -> {
                dataObject.put("diaper_status", diaper_status)
                dataObject.put("diaper_smell", diaper_smell)
                dataObject.put("pee_color", pee_color)
                dataObject.put("poo_color", poo_color)
            }
        }
        jsonObject.put("data", dataObject)
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
    }

    /**
     * Returns silently unless both ids are present. On success it posts the same refresh event
     * with record_on and closes the activity.
     */
    fun deleteRecord(activity: BabyDiaperActivity, mBabyID: String?, mRecordID: String?, record_on: String?) {
        if (TextUtils.isEmpty(mBabyID) || TextUtils.isEmpty(mRecordID)) {
            return
        }
        coroutineSupport.launch {
            try {
                BabyRepository.deleteBabyFeedDetails(mRecordID!!, mBabyID!!)
                EventBusManager.sendEvent(activity, "baby_refresh_baby_home_event", BabyAddRecordEvent(record_on))
                activity.finish()
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * A missing baby id leaves every field untouched. A missing record id means a new entry, so
     * the fields take today's date, the current hour and minute, and the defaults from
     * BabyFeedUtils.
     */
    fun getDetailData(activity: BabyDiaperActivity, mBabyID: String?, mRecordID: String?) {
        if (TextUtils.isEmpty(mBabyID)) {
            return
        }
        if (TextUtils.isEmpty(mRecordID)) {
            mRecordDate.value = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
            mDiaperState.value = BabyFeedUtils.getDiaperState(activity)
            mPeeColor.value = BabyFeedUtils.getBabyPeeColor(activity)
            mPoopColor.value = BabyFeedUtils.getBabyPoopColor(activity)
            mDiaperSmell.value = BabyFeedUtils.getBabyDiaperOdor(activity)
            val calendar = Calendar.getInstance()
            mSelectHour.value = getCustomHour(calendar)
            mSelectMinute.value = getCustomMinute(calendar)
            return
        }
        coroutineSupport.launch {
            try {
                //编辑数据
                val rsp = BabyRepository.getBabyFeedDetails(mRecordID!!, mBabyID!!)
                val detail_data = rsp?.detail_data
                if (detail_data != null) {
                    try {
                        // The pattern puts single spaces between date, hour and minute, so the
                        // split yields exactly three parts. If conversion or indexing throws, date
                        // and time are left as they were, but the diaper fields below are still
                        // filled.
                        val dateTime = DateFormatUtils.utcDateTimeString2String(detail_data.start_at, "yyyy-MM-dd HH mm")
                        val fmDateTimes = dateTime.split(" ").toTypedArray()//将日期、时、分分割
                        mRecordDate.value = fmDateTimes[0]
                        mSelectHour.value = fmDateTimes[1]
                        mSelectMinute.value = fmDateTimes[2]
                    } catch (e: Exception) {

                    }
                    // These are copied as received, even if null, so for a "clean" record the
                    // colour fields may be cleared.
                    mDiaperState.value = detail_data.diaper_status
                    mPeeColor.value = detail_data.pee_color
                    mPoopColor.value = detail_data.poo_color
                    mDiaperSmell.value = detail_data.diaper_smell
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

}
