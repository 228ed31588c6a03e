/*
 * Keeps a local copy of the circle profile and of the current user's circle profile, and sends
 * edits of either one back through LeagueRepository. getFriendsCyclesBaseInfo has to succeed
 * first, because every setter only changes a field of a cached object that the load fills in and
 * then uploads that whole object. While the cache is still empty a setter does nothing, not even
 * show loading. Each request shows loading and hides it on both success and error, and its
 * subscription is tied to the activity through addTo. Results reach the UI through the two
 * SingleLiveEvents.
 */
package com.veldatia.one.app.companionCircle.bean

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.companionCircle.CycleProfileBody
import com.belnofen.common_library.model.companionCircle.UserProfileData
import com.belnofen.common_library.net.repository.LeagueRepository

class CompanionCircleInformationVM : BHVM() {

    /**
     * Created on the first successful load even when the response has no cycle_profile, and after
     * that its fields are overwritten in place rather than replaced.
     */
    private var cycleProfileBody: CycleProfileBody? = null
    /**
     * Replaced on every load, so a response without user_profile sets it to null and the nickname
     * and flag setters then do nothing.
     */
    private var userProfileData: UserProfileData? = null

    //修改陪伴圈信息是否成功
    var changeCycleProfileSuccess = SingleLiveEvent<Boolean>()

    //是否需要提示移除
    var removeStatusData = SingleLiveEvent<Boolean>()

    /**
     * A null activity skips the request entirely, because the activity supplies both the loading
     * UI and the subscription's lifetime.
     */
    fun getFriendsCyclesBaseInfo(activity: BaseActivity?) {
        activity?.apply {
            showLoading()
            LeagueRepository.getFriendsCyclesBaseInfo().subscribe({
                userProfileData = it.data?.user_profile
                if (cycleProfileBody == null) {
                    cycleProfileBody = CycleProfileBody()
                }
                // When cycle_profile is absent, the fields from an earlier load stay as they are.
                // For example, an earlier name "A" survives a reload whose cycle_profile is null.
                if (it.data?.cycle_profile != null) {
                    cycleProfileBody?.apply {
                        id = it.data?.cycle_profile?.id
                        cycle_name = it.data?.cycle_profile?.cycle_name
                        declaration = it.data?.cycle_profile?.declaration
                    }
                }
                it.data?.apply {
                    // Emitted only when the response has data, and the value is need_notify_remove
                    // exactly as the server sent it.
                    removeStatusData.value = need_notify_remove
                }
                activity.dismissLoading()
            }, HttpErrorConsumer {
                activity.dismissLoading()
            }).addTo(activity)
        }
    }

    private fun changeFriendCycleBaseInfo(activity: BaseActivity?) {
        userProfileData?.run {
            activity?.apply {
                showLoading()
                LeagueRepository.changeFriendCycleBaseInfo(userProfileData)
                    .subscribe(
                        {
                            dismissLoading()
                            it.data?.apply {
                                // The value is inverted, so a response with need_notify_remove
                                // false publishes true and one with true publishes false. If data
                                // is null, nothing is published.
                                changeCycleProfileSuccess.value = !need_notify_remove
                            }
                        },
                        HttpErrorConsumer {
                            dismissLoading()
                        }
                    ).addTo(activity)
            }
        }
    }

    private fun changeCycleProfile(activity: BaseActivity?) {
        cycleProfileBody?.run {
            activity?.apply {
                showLoading()
                // The whole cached body is sent, so the id and the unchanged fields from the last
                // load go along with the one edited field.
                LeagueRepository.changeCycleProfile(cycleProfileBody)
                    .subscribe(
                        {
                            dismissLoading()
                            it.data?.apply {
                                changeCycleProfileSuccess.value = !need_notify_remove
                            }
                        },
                        HttpErrorConsumer {
                            dismissLoading()
                        }
                    ).addTo(activity)
            }
        }
    }

    //设置陪伴圈名称
    fun setCycleName(activity: BaseActivity?, cycle_name: String?) {
        // The new name is kept locally before the request, and it stays in the cache even if the
        // request later fails.
        cycleProfileBody?.cycle_name = cycle_name
        changeCycleProfile(activity)
    }

    //修改陪伴圈宣言
    fun setDeclaration(activity: BaseActivity?, declaration: String?) {
        cycleProfileBody?.declaration = declaration
        changeCycleProfile(activity)
    }

    //设置备注
    fun setCycleNickname(activity: BaseActivity?, cycleNickname: String?) {
        // Same pattern as the circle fields, except that the user profile is uploaded through
        // changeFriendCycleBaseInfo, and the result goes to the same changeCycleProfileSuccess
        // event.
        userProfileData?.cycle_nickname = cycleNickname
        changeFriendCycleBaseInfo(activity)
    }

    //设置旗帜
    fun setCycleFlag(activity: BaseActivity?, cycleFlag: String?) {
        userProfileData?.cycle_flag = cycleFlag
        changeFriendCycleBaseInfo(activity)
    }
}
