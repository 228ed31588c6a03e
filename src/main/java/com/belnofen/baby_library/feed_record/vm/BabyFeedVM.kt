/*
 * Holds the state of the baby feeding record screen and uses BabyRepository to load, save and
 * delete one record. getDetailData first fills every field with defaults based on the current
 * time. For an existing record it then overwrites the fields of the feeding method the server
 * returns. uploadBabyFeedRecord checks and packs the fields of the current eating method into a
 * JSON body through getRequestBody, then creates or updates the record. recordOn is shared by all
 * three flows: it is set while loading or while building the body, and each successful save or
 * delete sends it in a refresh event before closing the activity.
 */
package com.belnofen.baby_library.feed_record.vm

import android.text.TextUtils
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.feed_record.BabyFeedActivity
import com.belnofen.baby_library.feed_record.BabyFeedUtils
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import com.belnofen.common_library.net.repository.BabyRepository
import com.belnofen.common_library.utils.getCustomHour
import com.belnofen.common_library.utils.getCustomMinute
import com.belnofen.common_library.utils.ListUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class BabyFeedVM : BHVM() {
    /**
     * Day of the record as a yyyy-MM-dd string, set from the loaded start time or from the chosen
     * method's date when the body is built, and passed in BabyAddRecordEvent.
     */
    var recordOn: String? = null

    /**
     * getRequestBody recognises breast_feed, bottled_breast, formula_milk and complementary_food,
     * and sends only the fields of the selected one.
     */
    var mEatingMethod = SingleLiveEvent<String?>()//进食类型

    //母乳喂养
    var mFeedPosition = SingleLiveEvent<String?>()

    //开始时间
    var mBreastBeginTimeHour = SingleLiveEvent<String?>()
    var mBreastBeginTimeMinute = SingleLiveEvent<String?>()
    //结束时间
    var mBreastEndTimeHour = SingleLiveEvent<String?>()
    var mBreastEndTimeMinute = SingleLiveEvent<String?>()

    /**
     * Dates of the breast feeding start and end, kept apart from their hour and minute fields.
     */
    var mRecordBreastBeginDate = SingleLiveEvent<String?>()
    var mRecordBreastEndDate = SingleLiveEvent<String?>()

    //瓶喂母乳
    var mBottleMilkVolume = SingleLiveEvent<String?>()
    var mBottleMilkDate = SingleLiveEvent<String?>()
    var mBottleMilkHour = SingleLiveEvent<String?>()
    var mBottleMilkMinute = SingleLiveEvent<String?>()

    //瓶喂配方奶
    var mFormulaMilkVolume = SingleLiveEvent<String?>()
    var mFormulaMilkDate = SingleLiveEvent<String?>()
    var mFormulaMilkTimeHour = SingleLiveEvent<String?>()
    var mFormulaMilkTimeMinute = SingleLiveEvent<String?>()

    //辅食
    var mFoodRecordDate = SingleLiveEvent<String?>()
    var mFoodTimeHour = SingleLiveEvent<String?>()
    var mFoodTimeMinute = SingleLiveEvent<String?>()
    var mFoodNote = SingleLiveEvent<String?>()
    /**
     * Foods chosen for a complementary food entry; getRequestBody refuses to build a body while
     * this is empty.
     */
    var mFoodList = SingleLiveEvent<ArrayList<BabyFoodItemRsp>>()


    /**
     * Foods read from the BabyFeedUtils history, in reverse of their stored order.
     */
    var mFoodHistoryList = SingleLiveEvent<List<BabyFoodItemRsp>>()

    /**
     * Returns without touching any field when mBabyID is empty. Otherwise defaults are set first,
     * so a new record (empty mRecordID) shows the current time, and an existing record replaces
     * them later from the coroutine.
     */
    fun getDetailData(activity: BabyFeedActivity, mBabyID: String?, mRecordID: String?) {
        if (TextUtils.isEmpty(mBabyID)) {
            return
        }
        mEatingMethod.value = BabyFeedUtils.getFeedType(activity)

        // The breast side defaults to left; a loaded breast_feed record replaces it.
        mFeedPosition.value = "left"

        setBreastTime()
        setMilkTime()
        setFormulaMilkTime()
        setFoodTime()

        mFoodNote.value = ""
        mFoodList.value = arrayListOf()

        mFoodHistoryList.value = arrayListOf()
        // A null history leaves the empty list set above; a non-empty one is reversed in place
        // before being published.
        val babyFoodHistory = BabyFeedUtils.getBabyFoodHistory(activity)
        babyFoodHistory?.let {
            if (!ListUtil.isEmpty(it)) {
                it.reverse()
            }
            mFoodHistoryList.value = it
        }



        if (TextUtils.isEmpty(mRecordID)) return

        coroutineSupport.launch {

            try {

                // Both ids are non-empty here because of the checks above, so the non-null
                // assertions hold.
                val result = BabyRepository.getBabyFeedDetails(mRecordID!!, mBabyID!!)

                // A null response or detail ends the load and keeps the defaults, and recordOn
                // stays unchanged.
                val detailData = result?.detail_data ?: return@launch
                try {
                    // The UTC start becomes one string of date, hour and minute separated by
                    // spaces, so split gives three parts; for example, a time of 08:30 yields
                    // [date, "08", "30"], and the date part becomes recordOn.
                    val times = DateFormatUtils.utcDateTimeString2String(
                        detailData.start_at,
                        "yyyy-MM-dd HH mm"
                    ).split(" ")
                    recordOn = times[0]
                    // Only the branch of the loaded method is overwritten; the other methods keep
                    // their time-based defaults.
                    mEatingMethod.value = detailData.eating_method
                    when (detailData.eating_method) {
                        "breast_feed" -> {
                            mFeedPosition.value = detailData.feed_position

                            mRecordBreastBeginDate.value = times[0]
                            mBreastBeginTimeHour.value = times[1]
                            mBreastBeginTimeMinute.value = times[2]

                            // Breast feeding also has an end time, parsed the same way into date,
                            // hour and minute.
                            val times1 = DateFormatUtils.utcDateTimeString2String(
                                detailData.end_at,
                                "yyyy-MM-dd HH mm"
                            ).split(" ")
                            mRecordBreastEndDate.value = times1[0]
                            mBreastEndTimeHour.value = times1[1]
                            mBreastEndTimeMinute.value = times1[2]

                        }
                        "bottled_breast" -> {
                            mBottleMilkVolume.value = detailData.feed_volume
                            mBottleMilkDate.value = times[0]
                            mBottleMilkHour.value = times[1]
                            mBottleMilkMinute.value = times[2]
                        }
                        "formula_milk" -> {
                            mFormulaMilkVolume.value = detailData.feed_volume
                            mFormulaMilkDate.value = times[0]
                            mFormulaMilkTimeHour.value = times[1]
                            mFormulaMilkTimeMinute.value = times[2]
                        }
                        "complementary_food" -> {
                            // The list from the detail is cast to ArrayList; a failed cast, like a
                            // malformed time string, lands in the inner catch.
                            mFoodList?.value = detailData.food_name_list as ArrayList<BabyFoodItemRsp>?
                            mFoodRecordDate.value = times[0]
                            mFoodTimeHour.value = times[1]
                            mFoodTimeMinute.value = times[2]
                            mFoodNote.value = detailData.food_note
                        }
                    }
                } catch (e: Exception) {
                    // Parse or cast errors end the load without calling handleError, and fields
                    // already assigned keep their new values.
                    return@launch
                }

            } catch (e: Exception) {
                // Request failures go to handleError, and the fields keep their defaults.
                handleError(e)
                e.printStackTrace()
            }
        }

    }


    /**
     * 母乳
     */
    private fun setMilkTime() {
        // Bottled breast milk defaults to today's date, with hour and minute read from one
        // Calendar so both come from the same instant.
        mBottleMilkDate.value =
            TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
        val calendar1 = Calendar.getInstance()
        mBottleMilkHour.value = getCustomHour(calendar1)
        mBottleMilkMinute.value = getCustomMinute(calendar1)
    }

    /**
     * 初始配方奶开始时间
     */
    private fun setFormulaMilkTime() {
        // Same default as setMilkTime, applied to the formula milk fields.
        mFormulaMilkDate.value =
            TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
        val calendar1 = Calendar.getInstance()
        mFormulaMilkTimeHour.value = getCustomHour(calendar1)
        mFormulaMilkTimeMinute.value = getCustomMinute(calendar1)
    }

    /**
     *初始辅食时间
     */
    private fun setFoodTime() {
        // Same default as setMilkTime, applied to the complementary food fields.
        mFoodRecordDate.value =
            TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
        val calendar1 = Calendar.getInstance()
        mFoodTimeHour.value = getCustomHour(calendar1)
        mFoodTimeMinute.value = getCustomMinute(calendar1)
    }

    /**
     * 母乳喂养时间
     */
    private fun setBreastTime() {
        // Both dates default to today.
        mRecordBreastBeginDate.value =
            TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
        mRecordBreastEndDate.value =
            TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))

        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        // Only the start calendar is moved back; for example, at 14:05 the start shows 13:55 and
        // the end shows 14:05.
        calendar2.add(Calendar.MINUTE, -10)

        //开始时间
        mBreastBeginTimeHour.value = getCustomHour(calendar2)
        mBreastBeginTimeMinute.value = getCustomMinute(calendar2)
        //默认开始时间结束时间间隔为10分钟，结束时间为当前时间
        mBreastEndTimeHour.value = getCustomHour(calendar1)
        mBreastEndTimeMinute.value = getCustomMinute(calendar1)
    }

    /**
     * 保存宝宝记录
     */
    fun uploadBabyFeedRecord(
        activity: BabyFeedActivity, recordId: String?,
        baby_id: String?,
        startAt: String?,
        endAt: String?,
        breastMilkTime: String?,
        formulaMilkTime: String?,
        complementaryFoodStartAt: String?,
    ) {
        // Food history is saved before the body is built, so it is written even when validation
        // then fails and nothing is sent.
        BabyFeedUtils.saveBabyFoodHistory(activity, mFoodList.value)

        // A null body means validation failed and a toast was already shown, so no request starts.
        val body: RequestBody = getRequestBody(
            baby_id, startAt, endAt,
            breastMilkTime, formulaMilkTime, complementaryFoodStartAt
        ) ?: return

        coroutineSupport.launch {
            try {

                // An empty recordId creates a new record; otherwise the existing record is
                // replaced with the same body.
                if (TextUtils.isEmpty(recordId)) {

                    BabyRepository.uploadBabyFeedRecord(body)

                    BHToastUtil.show("保存成功")
                    // Runs only if the request did not throw, and carries the recordOn that
                    // getRequestBody just set.
                    EventBusManager.sendEvent(
                        activity,
                        "baby_refresh_baby_home_event",
                        BabyAddRecordEvent(recordOn)
                    )
                    activity.finish()
                } else {

                    BabyRepository.putBabyFeedDetails(recordId!!, body)

                    BHToastUtil.show("修改成功")
                    EventBusManager.sendEvent(
                        activity,
                        "baby_refresh_baby_home_event",
                        BabyAddRecordEvent(recordOn)
                    )
                    activity.finish()
                }

            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }


    /**
     * Builds the body {type: eating, baby_id, data, record_on} from the given times and the fields
     * of the current method, returning null after a toast when a required value is missing. It
     * also sets recordOn to that method's date, which uploadBabyFeedRecord then sends in its
     * event.
     */
    private fun getRequestBody(
        baby_id: String?,
        mBreastBeginTime: String?,
        mBreastEndTime: String?,
        mBottleMilkTime: String?,
        mFormulaMilkTime: String?,
        mFoodStartTime: String?,
    ): RequestBody? {
        val requestJsonObject = JSONObject()
        requestJsonObject.put("type", "eating")
        // Android's JSONObject.put removes the key when the value is null, so a null baby_id or
        // recordOn is left out of the body.
        requestJsonObject.put("baby_id", baby_id)

        val dataObject = JSONObject()
        dataObject.put("eating_method", mEatingMethod.value)

        // An eating method outside these four sends data with only eating_method and keeps the
        // previous recordOn.
        when (mEatingMethod.value) {
            "breast_feed" -> {
                recordOn = mRecordBreastBeginDate.value
                dataObject.put("feed_position", mFeedPosition.value)
                dataObject.put("start_at", mBreastBeginTime)
                dataObject.put("end_at", mBreastEndTime)
                // A non-positive difference, including an end equal to the start, is rejected.
                if (DateFormatUtils.getDifferenceV1(mBreastBeginTime, mBreastEndTime) <= 0) {
                    BHToastUtil.show("结束时间要大于开始时间")
                    return null
                }
            }
            "bottled_breast" -> {
                recordOn = mBottleMilkDate.value

                if (TextUtils.isEmpty(mBottleMilkVolume.value)) {
                    BHToastUtil.show("请填写喂奶量")
                    return null
                }
                dataObject.put("feed_volume", mBottleMilkVolume.value)
                dataObject.put("start_at", mBottleMilkTime)
            }
            "formula_milk" -> {
                recordOn = mFormulaMilkDate.value
                if (TextUtils.isEmpty(mFormulaMilkVolume.value)) {
                    BHToastUtil.show("请填写喂奶量")
                    return null
                }
                dataObject.put("feed_volume", mFormulaMilkVolume.value)
                dataObject.put("start_at", mFormulaMilkTime)
            }
            "complementary_food" -> {
                recordOn = mFoodRecordDate.value
                dataObject.put("start_at", mFoodStartTime)
                dataObject.put("food_note", mFoodNote.value)
                val array = JSONArray()
                if (ListUtil.isEmpty(mFoodList.value)) {
                    BHToastUtil.show("请选择辅食")
                    return null
                }

                // Each chosen food becomes an object of food_id, name and feedback in
                // food_name_list.
                mFoodList.value?.let {
                    for (rsp in it) {
                        val foodObj = JSONObject()
                        foodObj.put("food_id", rsp.food_id)
                        foodObj.put("name", rsp.name)
                        foodObj.put("feedback", rsp.feedback)
                        array.put(foodObj)
                    }
                }
                dataObject.put("food_name_list", array)
            }
        }
        requestJsonObject.put("data", dataObject)
        // Written after the when block so it carries the date just chosen for the current method.
        requestJsonObject.put("record_on", recordOn)
        // Sent as the JSON text with a UTF-8 JSON content type.
        return RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            requestJsonObject.toString()
        )
    }

    /**
     * 删除宝宝记录
     */
    fun deleteRecord(activity: BabyFeedActivity, mBabyID: String?, mRecordID: String?) {
        // Nothing happens unless both ids are non-empty.
        if (TextUtils.isEmpty(mBabyID) || TextUtils.isEmpty(mRecordID)) return
        coroutineSupport.launch {
            try {

                BabyRepository.deleteBabyFeedDetails(mRecordID!!, mBabyID!!)
                // The event carries whatever recordOn holds, normally the date set by
                // getDetailData when the record was loaded.
                EventBusManager.sendEvent(
                    activity,
                    "baby_refresh_baby_home_event",
                    BabyAddRecordEvent(recordOn)
                )
                activity.finish()
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

}
