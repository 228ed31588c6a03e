/*
 * Fetches today's exercise records from RecordApi and reports their combined calories to a
 * SportDataListener. getSportCaloary is the only entry point, and its result arrives
 * asynchronously in the ok callback. The "data" list fills sportList and the "boohee_sport_items"
 * list fills videoSportList. Today's step-derived record then replaces a "走路" entry in
 * videoSportList, and the calories of both lists are summed and passed to getTotalCalory. Both
 * lists are reused and cleared on every response.
 */
package com.veldatia.one.app.tools.sport

import android.content.Context
import android.text.TextUtils
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.course.ui.widget.callback.SportDataListener
import com.veldatia.one.app.tools.step.util.StepUtils
import com.veldatia.one.datalayer.http.api.RecordApi
import com.belnofen.common_library.model.other.RecordSport
import com.belnofen.common_library.model.other.VideoSportRecord
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject
import java.util.Date

class SportDataManager(private var sportDataListener: SportDataListener?) {

    private val sportList = ArrayList<RecordSport>()

    private val videoSportList = ArrayList<VideoSportRecord>()

    private var totalSportCalory = 0f


    /**
     * The date string is built once, in yyyy-MM-dd form, and used both for the request and for the
     * step merge.
     */
    fun getSportCaloary(context: Context) {
        val date = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")

        RecordApi.getActivities(date, context, object : OkHttpCallback() {
            override fun ok(result: JSONObject) {
                super.ok(result)
                val recordSportList = RecordSport.parseList(result, "data")
                val videoSportList = FastJsonUtils.parseList(result.optString("boohee_sport_items"), VideoSportRecord::class.java)

                initSportData(recordSportList, videoSportList)
                initSport(context, date)
            }
        })
    }

    /**
     * Replaces the contents of both lists and resets the total; null or empty input leaves the
     * matching list empty.
     */
    private fun initSportData(records: List<RecordSport>?, videoRecords: List<VideoSportRecord>?) {
        sportList.clear()
        totalSportCalory = 0f
        if (records != null && records.isNotEmpty()) {
            sportList.addAll(records)
        }
        videoSportList.clear()
        if (videoRecords != null && videoRecords.isNotEmpty()) {
            videoSportList.addAll(videoRecords)
        }
    }

    /**
     * The step merge must run before the sum, or step calories would be left out of the total.
     */
    private fun initSport(context: Context, date: String) {
        initStepCountRecordToday(context, date)
        getSportCalort(sportList, videoSportList)
    }

    /**
     * If both lists are empty the total is 0; otherwise each calory is added. Example: records of
     * 100.5 and 20 plus a video item of 50 give 170.5. The listener is told even when the total is
     * 0.
     */
    private fun getSportCalort(recordSportList: java.util.ArrayList<RecordSport>?, videoList: java.util.ArrayList<VideoSportRecord>) {
        totalSportCalory = if ((recordSportList == null || recordSportList.size == 0) && videoList.size == 0) {
            0f
        } else {
            var total = 0f
            recordSportList!!.forEach {
                total += it.calory
            }
            videoList.forEach {
                total += it.calory.toFloat()
            }
            total
        }

        sportDataListener?.getTotalCalory(totalSportCalory)
    }

    /**
     * 把当天的步数数据添加到运动列表
     */
    private fun initStepCountRecordToday(context: Context, date: String) {
        // The merge only happens when the date is today.
        if (DateFormatUtils.isToday(date)) {
            if (videoSportList.size > 0) {
                // Only the first "走路" entry is removed. If StepUtils then returns null, that entry
                // is gone and nothing replaces it.
                val walkBreathInfo = videoSportList.firstOrNull { TextUtils.equals(it.activity_name, "走路") }
                if (walkBreathInfo != null) {
                    videoSportList.remove(walkBreathInfo)
                }
            }
            val stepToSportRecord = StepUtils.getStepToSportRecord(context, date)
            if (stepToSportRecord != null) {
                videoSportList.add(stepToSportRecord)
            }
        }
    }

}
