/*
 * Loads the user's Kegel reminder settings from HealthyRepository into the SingleLiveEvent fields
 * and sends those fields back as an update request. getKegelSetData fills the fields through
 * setData. updateKegelData reads whatever values the fields hold at that point, builds a parameter
 * map and applies the server's reply through setData again. mCourseId carries the course id from
 * one call to the next.
 */
package com.veldatia.tools_library.kegel_record.bean

import android.text.TextUtils
import com.veldatia.core.http.handleError
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.BooheeResponseV2
import com.belnofen.common_library.model.pregnancy.KegelNoticeInfo
import com.belnofen.common_library.net.RequestBodyUtils
import com.belnofen.common_library.net.repository.HealthyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray

class KegelSetVm : BHVM() {

    var mLesson = SingleLiveEvent<String>()
    var mRest = SingleLiveEvent<ArrayList<Int>>()
    var mTime = SingleLiveEvent<String>()
    var mSwitchDifficult = SingleLiveEvent<Boolean>()
    var mSwitchPractice = SingleLiveEvent<Boolean>()

    /**
     * Set only by setData, so it stays 0 until a load or update response arrives, and it is sent
     * as kegel_course_id.
     */
    var mCourseId = 0

    fun getKegelSetData() {
        (coroutineSupport as CoroutineScope).launch {
            try {
                // A null result or null data skips setData, which leaves every field unchanged.
                HealthyRepository.getUserKegelNoticeInfo()
                    ?.handle<BooheeResponseV2<KegelNoticeInfo>>()?.data?.let {
                        setData(it)
                    }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }

    }

    private fun setData(it: KegelNoticeInfo) {
        mCourseId = it.course.id
        // Builds the lesson label from level and session, so level 2 and session 3 give "L2 第3节".
        mLesson.value = "L${it.course.level} 第${it.course.session}节"
        mSwitchDifficult.value = it.info.switch_level
        // The practice reminder counts as on exactly when notice_at is non-empty.
        mSwitchPractice.value = !TextUtils.isEmpty(it.info.notice_at)
        // Without a saved reminder time, fall back to 21:00
        if (TextUtils.isEmpty(it.info.notice_at)) {
            mTime.value = "21:00"
        } else {
            mTime.value = it.info.notice_at.toString()
        }
        mRest.value = it.rest_days
    }

    fun updateKegelData() {
        (coroutineSupport as CoroutineScope).launch {
            try {
                val parmas = hashMapOf<String, Any>()
                var week = JSONArray()
                // Copies the rest days into a JSONArray in list order; a null list gives an empty
                // array.
                mRest.value?.forEach { i ->
                    week.put(i)
                }
                parmas["kegel_course_id"] = mCourseId
                // These !! reads need setData to have run first; a null throws
                // NullPointerException, which is caught below, so no request is sent.
                parmas["switch_level"] = mSwitchDifficult.value!!
                // With the reminder off, notice_at is sent as an empty string, which setData reads
                // back as off.
                if (mSwitchPractice.value!!) {
                    parmas["notice_at"] = mTime.value!!
                } else {
                    parmas["notice_at"] = ""
                }
                parmas["rest_days"] = week
                parmas["update_notice"] = true
                parmas["update_days"] = true
                HealthyRepository.updateKegelNotice(RequestBodyUtils.convertMapToBody(parmas))
                    ?.handle<BooheeResponseV2<KegelNoticeInfo>>()?.data?.let {
                        setData(it)
                    }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }
}
