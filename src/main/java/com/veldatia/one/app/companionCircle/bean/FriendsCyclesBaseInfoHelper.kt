/*
 * Loads the user's circle info from the league repository, keeps the returned user profile, and
 * saves settings by changing that kept profile and sending all of it back. Each request shows
 * loading, ties its subscription to the activity with addTo, and dismisses loading on success or
 * HTTP error. The caller sets the callbacks beforehand. A response flagged need_notify_remove goes
 * only to the remove callback, not the usual one. The switch methods do nothing useful until
 * getFriendsCyclesBaseInfo has stored a profile.
 */
package com.veldatia.one.app.companionCircle.bean

import android.app.Activity

import com.veldatia.core.http.util.HttpErrorConsumer
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.companionCircle.ChangeFriendCycleBaseInfoResp
import com.belnofen.common_library.model.companionCircle.FriendsCyclesBaseInfoResp
import com.belnofen.common_library.model.companionCircle.QuitFriendsCycleResp
import com.belnofen.common_library.model.companionCircle.UserProfileData
import com.belnofen.common_library.net.repository.LeagueRepository

import io.reactivex.functions.Consumer

/**
 * If the activity is null, every request method returns without showing loading or subscribing.
 */
class FriendsCyclesBaseInfoHelper(val activity: Activity?) : BaseHelper(activity) {

    /**
     * Set only by a successful base-info load without need_notify_remove. The switch methods
     * change this same object before sending it.
     */
    private var userProfileData: UserProfileData? = null

    fun isVisibleFriendCircleEnter() = UserRepositoryV2.isVisibleFriendCircleEnter()

    fun setRemoveStatusCallback(callback: RemoveStatusCallback?) {
        removeStatusCallback = callback
    }

    fun visibleFriendCircleEnter(isVisible: Boolean) {
        UserRepositoryV2.visibleFriendCircleEnter(isVisible)
    }

    fun setFriendsCyclesBaseInfoCallback(callback: FriendsCyclesBaseInfoCallback?) {
        friendsCyclesBaseInfoCallback = callback
    }

    fun setFriendStateCallback(callback: FriendStateCallback?) {
        friendStateCallback = callback
    }

    fun setQuitFriendsCycleCallback(callback: QuitFriendsCycleCallback?) {
        quitFriendsCycleCallback = callback
    }

    /**
     * If the response data is null, no callback fires, but loading is still dismissed. If
     * need_notify_remove is set, the profile is not kept and the info and state callbacks are
     * skipped, so later switch calls may have nothing to send.
     */
    fun getFriendsCyclesBaseInfo() {
        activity?.let { activity ->
            showLoading()
            val disposable = LeagueRepository.getFriendsCyclesBaseInfo()
                    .subscribe(Consumer<FriendsCyclesBaseInfoResp> {
                        if (it.data != null) {
                            if (it.data!!.need_notify_remove) {
                                removeStatusCallback?.removed()
                            } else {
                                userProfileData = it.data?.user_profile
                                friendsCyclesBaseInfoCallback?.getFriendsCyclesBaseInfo(it.data)
                                friendStateCallback?.getState(it.data?.cycle_profile?.state)
                            }
                        }
                        dismissLoading()
                    }, HttpErrorConsumer {
                        dismissLoading()
                    })
            disposable.addTo(activity)
        }
    }

    /**
     * Loading is dismissed before the callbacks run here, while the other two requests dismiss it
     * after. When need_notify_remove is set, quitSuccess is not called.
     */
    fun quitFriendsCycle() {
        activity?.let { activity ->
            showLoading()
            val disposable = LeagueRepository.quitFriendsCycle()
                    .subscribe(Consumer<QuitFriendsCycleResp> {
                        dismissLoading()
                        if (it.data != null) {
                            if (it.data!!.need_notify_remove) {
                                removeStatusCallback?.removed()
                            } else {
                                quitFriendsCycleCallback?.quitSuccess()
                            }
                        }
                    }, HttpErrorConsumer {
                        dismissLoading()
                    })
            disposable.addTo(activity)
        }
    }

    /**
     * Sends the whole kept profile, not just the changed switch. With no kept profile it returns
     * silently. From the response, only the remove flag is used.
     */
    private fun changeFriendCycleBaseInfo() {
        if (userProfileData != null) {
            activity?.let { activity ->
                showLoading()
                val disposable = LeagueRepository.changeFriendCycleBaseInfo(userProfileData)
                        .subscribe(Consumer<ChangeFriendCycleBaseInfoResp> {
                            if (it.data != null && it.data!!.need_notify_remove) {
                                removeStatusCallback?.removed()
                            }
                            dismissLoading()
                        }, HttpErrorConsumer {
                            dismissLoading()
                        })
                disposable.addTo(activity)
            }
        }
    }

    /**
     * Each switch method sets one field on the kept profile and then sends the profile. For
     * example, recordDetailSwitch(true) before any load sets nothing and sends nothing. After a
     * load, the new value stays in memory even if the request fails.
     */
    fun recordDetailSwitch(isClose: Boolean) {
        userProfileData?.show_record_detail_switch = isClose
        changeFriendCycleBaseInfo()
    }

    fun bulletScreenSwitch(isClose: Boolean) {
        userProfileData?.bullet_screen_switch = isClose
        changeFriendCycleBaseInfo()
    }

    fun messageBoardPushSwitch(isClose: Boolean) {
        userProfileData?.message_board_push_switch = isClose
        changeFriendCycleBaseInfo()
    }

    fun cycleRemindPopSwitch(isClose: Boolean) {
        userProfileData?.cycle_remind_pop_switch = isClose
        changeFriendCycleBaseInfo()
    }

    fun cycleRemindPushSwitch(isClose: Boolean) {
        userProfileData?.cycle_remind_push_switch = isClose
        changeFriendCycleBaseInfo()
    }

    /**
     * The callbacks are read when a response arrives, so replacing one while a request is in
     * flight changes which one receives the result.
     */
    private var quitFriendsCycleCallback: QuitFriendsCycleCallback? = null
    private var friendsCyclesBaseInfoCallback: FriendsCyclesBaseInfoCallback? = null
    private var friendStateCallback: FriendStateCallback? = null
    private var removeStatusCallback: RemoveStatusCallback? = null
}
