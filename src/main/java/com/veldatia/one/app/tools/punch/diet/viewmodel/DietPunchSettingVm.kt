/*
 * Loads and saves a punch reminder setting for one id through LeagueRepository, exposing the
 * switch state and the hour and minute of the reminder as single-fire live events. getSettingData
 * fills mIsCheck, mHour, mMinute and mTime from the response. updateData reads mTime and mIsCheck
 * back into a request map, so a load or the screen must set them first. deleteData sends state "2"
 * and, on a non-null response, posts a join-status event and finishes the host screen. Every call
 * does nothing when the id is null.
 */
package com.veldatia.one.app.tools.punch.diet.viewmodel

import com.veldatia.core.http.handleError
import com.veldatia.one.event.HealthPunchJoinStatusChangeEvent
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.net.repository.LeagueRepository
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch

class DietPunchSettingVm : BHVM() {

    var mIsCheck = SingleLiveEvent<Boolean>()
    var mHour = SingleLiveEvent<String?>()
    var mMinute = SingleLiveEvent<String?>()
    var mTime = SingleLiveEvent<String?>()

    fun getSettingData(mId: String?) {
        if (mId != null) {
            coroutineSupport?.launch {
                try {
                    val rsp = LeagueRepository.getNoticeTime(mId)
                    val data = rsp?.data
                    if (data != null) {
                        try {
                            // An open_clock of 0 means the switch is on, and updateData writes the
                            // reverse mapping, so the two must stay in step.
                            mIsCheck.value = data.open_clock == 0
                            val list = data.notice_at?.split(":")
                            // For example, "08:30" gives an hour of "08" and a minute of "30". A
                            // null value or one without a colon throws here, which leaves mIsCheck
                            // updated and the time fields unchanged.
                            mHour.value = list!![0]
                            mMinute.value = list[1]
                            mTime.value = "${mHour.value}:${mMinute.value}"
                        } catch (e: Exception) {
                            // a missing or malformed notice time is ignored
                        }

                    }
                } catch (e: Exception) {
                    handleError(e)
                    e.printStackTrace()
                }
            }
        }
    }

    fun updateData(mId: String?) {
        if (mId != null) {
            coroutineSupport?.launch {
                try {
                    val map = hashMapOf("id" to mId)
                    // Omitted from the request while the notice time is unset.
                    mTime.value?.let { map["notice_at"] = it }
                    mIsCheck.value?.let {
                        // True sends "0" and false sends "1", which mirrors the read in
                        // getSettingData.
                        map["open_clock"] = if (it) "0" else "1"
                    }
                    val rsp = LeagueRepository.postSetRemindPunch(map)
                } catch (e: Exception) {
                    handleError(e)
                    e.printStackTrace()
                }
            }
        }
    }

    fun deleteData(mId: String?) {
        if (mId != null) {
            coroutineSupport?.launch {
                try {
                    // This uses the same endpoint as updateData but carries no time or switch
                    // fields.
                    val map = hashMapOf("id" to mId, "state" to "2")
                    val rsp = LeagueRepository.postSetRemindPunch(map)
                    if (rsp != null) {
                        startForContext {
                            // The event is posted before the screen closes so that listeners can
                            // refresh the join status.
                            EventBus.getDefault().post(HealthPunchJoinStatusChangeEvent())
                            it.finish()
                        }
                    }
                } catch (e: Exception) {
                    handleError(e)
                    e.printStackTrace()
                }
            }
        }
    }

}
