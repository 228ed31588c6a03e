/*
 * Loads a clock-in detail through LeagueRepository and routes its data to one of three LiveData
 * streams by its state, lets the user join a clock-in and then reloads the detail, and dispatches
 * view clicks by id. The clockInDetail field is the shared state: getClockInDetail sets it, and
 * onClick reads ids and URLs from it. Clicks made before a successful load therefore see null and
 * pass null or empty ids.
 */
package com.veldatia.one.app.tools.punch.diet.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.tools.punch.diet.dialog.DietPunchSuccessDialog
import com.veldatia.one.app.tools.toChallengeHistoryActivity
import com.veldatia.one.event.HealthPunchJoinStatusChangeEvent
import com.belnofen.common_library.coroutine.IBHResponse
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.league.ClockInData
import com.belnofen.common_library.model.league.ClockInDetail
import com.belnofen.common_library.net.repository.LeagueRepository
import com.belnofen.common_library.router.tools.toDietPunchSettingActivity
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import java.util.HashMap

class ClockInVM : BHVM() {

    /**
     * Holds the last loaded response; it stays null until the first load succeeds, and a failed
     * load keeps the previous value because the !! throws before assignment.
     */
    var clockInDetail: ClockInDetail? = null
    val isExpansion: MutableLiveData<Boolean> = MutableLiveData()
    val clockInData = MutableLiveData<ClockInData>()
    val activityInit = MutableLiveData<ClockInData>()
    val activityError = MutableLiveData<ClockInData>()

    /**
     * Starting at false makes the first toggle give true; a null value would stay null, since
     * isExpansion.value?.not() yields null.
     */
    init {
        isExpansion.value = false
    }

    /**
     * The loading UI is shown only when isShowDialog is true, so joinClockIn's reload uses the
     * default false.
     */
    fun getClockInDetail(tool_checkin_id: String, isShowDialog: Boolean = false) {
        coroutineSupport.launch {
            try {
                if (isShowDialog) showLoading()
                clockInDetail = LeagueRepository.clockInDetail(tool_checkin_id)!!
                // State 0 goes to activityInit, state 2 or 4 goes to activityError, and any other
                // state goes to clockInData; for example, state 3 posts to clockInData. A null
                // response or null data throws here and is handled by the catch.
                when (clockInDetail!!.data!!.state) {
                    0 -> {
                        activityInit.value = clockInDetail!!.data!!
                    }
                    2, 4 -> {
                        activityError.value = clockInDetail!!.data!!
                    }
                    else -> {
                        clockInData.value = clockInDetail!!.data!!
                    }
                }
                if (isShowDialog) dismissLoading()
            } catch (e: Exception) {
                // Dismissing here too keeps the loading UI from staying up when the request or a
                // !! check fails.
                if (isShowDialog) dismissLoading()
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun joinClockIn(checkInId: String) {
        coroutineSupport.launch {
            try {
                showLoading()
                val map = HashMap<String, String>()
                map["tool_checkin_id"] = checkInId
                var result: IBHResponse? = null
                // A null response skips both branches, so nothing is reloaded or posted and no
                // toast appears.
                LeagueRepository.joinClockIn(map)?.apply {
                    if (isSuccessful()) {
                        result = this
                    } else {
                        BHToastUtil.show(this?.message())
                    }
                }
                // On success only, the detail is reloaded and the event is posted so that
                // listeners learn the join status changed.
                result?.apply {
                    getClockInDetail(checkInId)
                    EventBus.getDefault().post(HealthPunchJoinStatusChangeEvent())
                }
                dismissLoading()
            } catch (e: Exception) {
                dismissLoading()
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun onClick(view: View) {
        view.apply {
            when (id) {
                R.id.sbt_clock_in_history -> {
                    isExpansion.value = isExpansion.value?.not()
                }
                R.id.sbt_challenge_description -> {
                    startForContext {
                        // The browser opens only when intro_url is non-empty; otherwise the click
                        // does nothing.
                        if (!TextUtils.isEmpty(clockInDetail?.data?.tool_checkin?.intro_url))
                            BrowserActivity.comeOnBaby(it, "", clockInDetail?.data?.tool_checkin?.intro_url)
                    }
                }
                R.id.sbt_challenge_history -> {
                    // Falls back to an empty string when no detail is loaded.
                    val id = clockInDetail?.data?.tool_checkin_id?.toString() ?: ""
                    toChallengeHistoryActivity(id)
                }
                R.id.sbt_activity_click -> {
                    startForContext {
                        SensorsUtils.app_click_tool_punch_note()
                        DietPunchSuccessDialog
                                .newInstance(clockInDetail?.data?.id?.toString())
                                .show(it.supportFragmentManager, "DietPunchSuccessDialog")
                    }
                }
                R.id.iv_back -> {
                    startForContext { it.finish() }
                }
                R.id.iv_setting -> toDietPunchSettingActivity(clockInDetail?.data?.id?.toString())
                else -> {
                }
            }
        }
    }
}
