/*
 * Backs the complementary-food record screen. It loads the locally saved food history, then either
 * fetches an existing record by id or derives the record time from a passed value. It keeps the
 * date, the note and the chosen foods in observable fields. On save, it stores the history, builds
 * a JSON body from those fields, and creates or updates the record through the repository. After a
 * successful save or delete, it posts refresh events and finishes the activity.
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
import com.belnofen.baby_library.feed_record.activity.BabyRecordFoodActivity
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil
import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * desc : 辅食记录相关
 */
class BabyRecordFoodVm : BaseBabyRecordVm() {

    /**
     * Holds the record time as "yyyy-MM-dd HH:mm", written only by formatDate; getTimeFromDate
     * parses it back and getRequestBody appends seconds to it.
     */
    var mFoodRecordDate = SingleLiveEvent<String>()

    /**
     * Sent as feedback_memo; starts as an empty string so a new record has a non-null memo.
     */
    var mFoodNote = SingleLiveEvent<String>()

    /**
     * Foods chosen for this record; an empty list stops the save in getRequestBody.
     */
    var mFoodList: SingleLiveEvent<ArrayList<BabyFoodItemRsp>> = SingleLiveEvent()

    /**
     * Previously used foods, in the reverse of the order BabyFeedUtils returns them.
     */
    var mFoodHistoryList: SingleLiveEvent<List<BabyFoodItemRsp>> = SingleLiveEvent()

    /**
     * Day-only form ("yyyy-MM-dd") of the record time, set together with mFoodRecordDate; it stays
     * null until formatDate runs and is attached to the refresh events after a save.
     */
    var recordOn: String? = null

    /**
     * Gives every field a non-null starting value before the screen reads them.
     */
    init {
        mFoodNote.value = ""
        mFoodList.value = ArrayList()
        mFoodHistoryList.value = ArrayList()
    }

    /**
     * Fills the history first, then chooses the source of the record time: with a non-empty id the
     * saved record is loaded from the network; otherwise the time comes from mRecordOn through
     * dealTime.
     */
    fun getDetailData(activityRecord: BabyRecordFoodActivity, mRecordID: String?, mRecordOn: String?) {
        val historyList = BabyFeedUtils.getBabyFoodHistory(activityRecord)
        // A null history leaves the empty list set in init.
        if (historyList != null) {
            if (!ListUtil.isEmpty(historyList)) {
                // Reverses the returned list in place before publishing it.
                historyList.reverse()
            }
            mFoodHistoryList.value = historyList
        }
        if (!TextUtils.isEmpty(mRecordID)) {
            getNetData(mRecordID)
        } else {
            dealTime(mRecordOn) {
                formatDate(it)
            }
        }
    }

    /**
     * Runs on coroutineSupport; the id has already been checked as non-empty by getDetailData,
     * which makes the non-null assertion hold on that path.
     */
    private fun getNetData(mRecordID: String?) {
        coroutineSupport.launch {
            try {
                val response = HealthyRepository.getBabyFeedRecordDetail(
                    flag,
                    mRecordID!!, babyToken).data
                // A response without data leaves the date, list and note unchanged.
                if (response == null) {
                    return@launch
                }
                // This inner catch reports date-parse and cast failures, leaving the fields as
                // they were, while network errors still reach the outer handler.
                try {
                    // start_at arrives with seconds, e.g. "HH:mm:ss" ending in :45; converting it
                    // to millis and back through formatDate drops the seconds from the displayed
                    // time.
                    formatDate(
                        TimeUtils.string2Millis(
                            response.start_at,
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        ))
                    // The cast throws unless the list is really an ArrayList; the inner catch
                    // reports that.
                    mFoodList.value = response.food_name_list as ArrayList<BabyFoodItemRsp>
                    mFoodNote.value = response.feedback_memo
                } catch (e: Exception) {
                    e.handleError()
                    e.printStackTrace()
                }
            } catch (exception: Exception) {
                exception.handleError()
                exception.printStackTrace()
            }
        }
    }

    /**
     * An empty id returns at once without any request.
     */
    fun deleteRecord(activityRecord: BabyRecordFoodActivity, mRecordID: String?) {
        if (TextUtils.isEmpty(mRecordID)) {
            return
        }
        coroutineSupport.launch {
            try {
                val response = HealthyRepository.deleteBabyRecordDetails(
                    flag, mRecordID!!,babyToken)
                // Events are posted and the screen closes only when the repository returns a
                // non-null response.
                if (response != null) {
                    EventBus.getDefault().post(BabyRecordRefreshEvent())
                    //刷新图表
                    EventBusManager.sendEvent(
                        activityRecord,
                        "baby_food_supplement_histogram_refresh",
                       true
                    )
                    //刷新首页数据
                    EventBusManager.sendEvent(
                        activityRecord,
                        "baby_refresh_baby_home_event",
                        BabyAddRecordEvent()
                    )
                    activityRecord.finish()
                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    /**
     * History is saved before the body is built, so it is stored even when an empty food list
     * stops the request.
     */
    fun uploadBabyFeedRecord(activityRecord: BabyRecordFoodActivity, recordId: String?) {
        BabyFeedUtils.saveBabyFoodHistory(activityRecord, mFoodList.value)
        val requestBody = getRequestBody(recordId, mFoodRecordDate.value)
        if (requestBody != null) {
            coroutineSupport.launch {
                try {
                    // An empty recordId means a new record is created; any other value updates the
                    // existing one.
                    if (TextUtils.isEmpty(recordId)) {
                        val response = HealthyRepository.createBabyDiaperRecord(
                            flag, babyToken, requestBody)
                        BHToastUtil.show("保存成功")
                        // recordOn is null here if formatDate never ran.
                        EventBus.getDefault().post(BabyRecordRefreshEvent(recordOn))
                        //刷新图表
                        EventBusManager.sendEvent(
                            activityRecord,
                            "baby_food_supplement_histogram_refresh",
                            true
                        )
                        //刷新首页数据
                        EventBusManager.sendEvent(
                            activityRecord,
                            "baby_refresh_baby_home_event",
                            BabyAddRecordEvent(recordOn)
                        )
                        activityRecord.finish()
                    } else {
                        val response = HealthyRepository.updateBabyDiaperRecord(
                            flag, babyToken, requestBody)
                        BHToastUtil.show("修改成功")
                        EventBus.getDefault().post(BabyRecordRefreshEvent(recordOn))
                        //刷新图表
                        EventBusManager.sendEvent(
                            activityRecord,
                            "baby_food_supplement_histogram_refresh",
                            true
                        )
                        //刷新首页数据
                        EventBusManager.sendEvent(
                            activityRecord,
                            "baby_refresh_baby_home_event",
                            BabyAddRecordEvent(recordOn)
                        )
                        activityRecord.finish()
                    }
                } catch (e: Exception) {
                    e.handleError()
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds the create/update payload from the current field values, returning null after a toast
     * when no food is chosen.
     */
    private fun getRequestBody(recordId: String?, complementaryFoodStartAt: String?): RequestBody? {
        val postData = JSONObject()
        try {
            // The id is sent as a number; a non-numeric id throws inside this try, and the throw
            // also skips baby_id, because both puts share the catch.
            if (!TextUtils.isEmpty(recordId)) {
                postData.put("id", recordId?.toLong())
            }
            postData.put("baby_id", babyId)
        } catch (ignored: Exception) {
        }
        // The date has minute precision, so ":00" is added to fill the seconds; "yyyy-MM-dd HH:mm"
        // becomes "yyyy-MM-dd HH:mm:00".
        postData.put("start_at", "$complementaryFoodStartAt:00")
        postData.put("feedback_memo", mFoodNote.value)
        val feedingJsonArr = JSONArray()
        if (ListUtil.isEmpty(mFoodList.value)) {
            BHToastUtil.show("请选择辅食")
            return null
        }
        // Each food becomes an object with food_id, name and feedback, kept in list order.
        mFoodList.value?.forEach {
            val feedItemData = JSONObject()
            feedItemData.put("food_id", it.food_id)
            feedItemData.put("name", it.name)
            feedItemData.put("feedback", it.feedback)
            feedingJsonArr.put(feedItemData)
        }
        postData.put("food_name_list", feedingJsonArr)
        return RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            postData.toString()
        )
    }

    /**
     * Returns the last second of the current year, December 31 at 23:59:59, in millis.
     */
    fun getEndData(): Long? {
        return Calendar.getInstance().apply {
            set(get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59)
        }.timeInMillis
    }


    /**
     * Record type passed to every repository call made by this view model.
     */
    override val flag: String get() {
        return "complementary_food"
    }

    /**
     * Derives both the displayed minute-precision time and the day-only recordOn from the same
     * millis value.
     */
    fun formatDate(time: Long) {
        mFoodRecordDate.value =
            TimeUtils.millis2String(time, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))
        recordOn = TimeUtils.millis2String(time, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
    }

    /**
     * Parses mFoodRecordDate with the same pattern formatDate writes, so the result has zero
     * seconds.
     */
    fun getTimeFromDate(): Long {
        return TimeUtils.string2Millis(
            mFoodRecordDate.value,
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        )
    }
}
