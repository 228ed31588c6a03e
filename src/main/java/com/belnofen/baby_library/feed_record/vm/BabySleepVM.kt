/*
 * Handles a baby sleep record: it checks and uploads a new or edited record, loads an existing
 * record's times for editing, and deletes a record. Each action checks its inputs first, then runs
 * the repository call inside coroutineSupport. On success it shows a toast where the flow has one,
 * sends a refresh event carrying the record day, and finishes the activity that was passed in.
 * Date text from the screen uses 月 and 日 markers, which are rewritten into hyphenated form before
 * parsing or sending. Failures go to handleError.
 */
package com.belnofen.baby_library.feed_record.vm

import android.text.TextUtils
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.feed_record.BabySleepActivity
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.net.repository.BabyRepository
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class BabySleepVM : BHVM() {

    /**
     * This is the parse format for start and end times after the 月/日 rewrite, and getRequestBody
     * appends seconds to values in this form.
     */
    private val pattern = "yyyy-MM-dd HH:mm"
    /**
     * 上传睡眠记录
     */
    fun uploadBabyFeedRecord(activity: BabySleepActivity, recordId: String?, baby_id: String?, record_on: String?, start_at: String?, end_at: String?) {
        // Checks run in the order start, record day, end, so only the first missing field is
        // reported.
        if (TextUtils.isEmpty(start_at)) {
            BHToastUtil.show("请选择睡眠开始时间")
            return
        }
        if (TextUtils.isEmpty(record_on)) {
            BHToastUtil.show("请选择记录时间")
            return
        }
        if (TextUtils.isEmpty(end_at)) {
            BHToastUtil.show("请选择睡眠结束时间")
            return
        }
        try {

            // record_on drops 日 entirely, while start and end turn 日 into a space between day and
            // time, so text shaped yyyy-MM月dd日HH:mm becomes yyyy-MM-dd HH:mm, matching pattern.
            val recordOn = record_on?.replace("月", "-")?.replace("日", "")
            val startAt = start_at?.replace("月", "-")?.replace("日", " ")
            val endAt = end_at?.replace("月", "-")?.replace("日", " ")
            val startSec = TimeUtils.string2Millis(startAt, SimpleDateFormat(pattern, Locale.getDefault()))
            val endSec = TimeUtils.string2Millis(endAt, SimpleDateFormat(pattern, Locale.getDefault()))
            // Equal start and end times are rejected too. A parse failure above throws into the
            // outer catch, which reports the error.
            if (startSec >= endSec) {
                BHToastUtil.show("结束时间必须大于开始时间")
                return
            }

            // The body is built from the rewritten strings, not the parsed millis, so the server
            // receives the text form.
            val requestBody = getRequestBody(baby_id, recordOn, startAt, endAt)
            coroutineSupport.launch {
                try {
                    // An empty or null recordId creates a new record; otherwise the existing
                    // record with that id is replaced with the same body.
                    if (TextUtils.isEmpty(recordId)) {
                        BabyRepository.uploadBabyFeedRecord(requestBody)
                        BHToastUtil.show("保存成功")
                        // Both branches send the same refresh event with the rewritten record day
                        // before closing the screen.
                        EventBusManager.sendEvent(activity, "baby_refresh_baby_home_event", BabyAddRecordEvent(recordOn))
                        activity.finish()
                    } else {
                        BabyRepository.putBabyFeedDetails(recordId!!, requestBody)
                        BHToastUtil.show("修改成功")
                        EventBusManager.sendEvent(activity, "baby_refresh_baby_home_event", BabyAddRecordEvent(recordOn))
                        activity.finish()
                    }

                } catch (e: Exception) {
                    handleError(e)
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            handleError(e)
            e.printStackTrace()
        }
    }

    /**
     * The body puts type, record_on and baby_id at the top level and nests both times under data.
     */
    private fun getRequestBody(baby_id: String?, record_on: String?, start_at: String?, end_at: String?): RequestBody {
        val json = JSONObject()
        json.put("type", "sleep")
        json.put("record_on", record_on)
        json.put("baby_id", baby_id)

        val dataObject = JSONObject()
        // Appending ":00" turns a yyyy-MM-dd HH:mm value into one with seconds, ending in
        // HH:mm:00.
        dataObject.put("start_at", "$start_at:00")
        dataObject.put("end_at", "$end_at:00")
        json.put("data", dataObject)

        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString())
    }

    /**
     * 获取详情
     */
    fun getDetailData(mBabyID: String?, mRecordID: String?, block: (startTime: String, endTime: String) -> Unit) {
        // When either id is missing, no request is made and block is never called.
        if (TextUtils.isEmpty(mBabyID) || TextUtils.isEmpty(mRecordID)) {
        } else {
            coroutineSupport.launch {
                try {
                    val data = BabyRepository.getBabyFeedDetails(mRecordID!!, mBabyID!!)
                    // This stays an empty string if the detail data or its time is null, and block
                    // still receives it.
                    var startAt: String = ""
                    var endAt: String = ""
                    data?.detail_data?.start_at?.run {
                        startAt = DateFormatUtils.utcDateTimeString2String(this, "yyyy-MM月dd日 HH mm")
                    }
                    data?.detail_data?.end_at?.run {
                        endAt = DateFormatUtils.utcDateTimeString2String(this, "yyyy-MM月dd日 HH mm")
                    }
                    // block runs inside the coroutine, after both times are formatted.
                    block.invoke(startAt, endAt)
                } catch (e: Exception) {
                    handleError(e)
                    e.printStackTrace()
                }
            }
        }


    }

    /**
     * 删除记录
     */
    fun deleteRecord(activity: BabySleepActivity, mBabyID: String?, mRecordID: String?, record_on: String?) {
        // When either id is missing, nothing happens and the activity stays open.
        if (TextUtils.isEmpty(mBabyID) || TextUtils.isEmpty(mRecordID)) {
        } else {
            coroutineSupport.launch {
                try {
                    BabyRepository.deleteBabyFeedDetails(mRecordID!!, mBabyID!!)
                    // This is the same 月/日 rewrite used for record_on in uploadBabyFeedRecord, so
                    // the refresh event carries the day in the same form; the activity closes only
                    // after the delete call returns without throwing.
                    val recordOn = record_on?.replace("月", "-")?.replace("日", "")
                    EventBusManager.sendEvent(activity, "baby_refresh_baby_home_event", BabyAddRecordEvent(recordOn))
                    activity.finish()
                } catch (e: Exception) {
                    handleError(e)
                    e.printStackTrace()
                }
            }
        }
    }
}
