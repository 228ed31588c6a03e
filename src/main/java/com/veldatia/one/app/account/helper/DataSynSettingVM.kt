/*
 * Loads the user's health-data sync authorization from HealthyRepository, publishes it through
 * single-fire LiveData events, and sends switch changes back to the server.
 * getHealthKitAuthorizationStatus fills the shared state: healthKitAuthorizationData,
 * associationStatus, the switch events, updateHealthKitAuthorizationBody and syncOption.
 * switchOperation reads that state to either raise a login or connected-source dialog event, or
 * call updateHealthKitAuthorization, which fetches the status again afterwards. The status must be
 * fetched before toggles do anything, because until then healthKitAuthorizationData is null and
 * getAuthorizeStatus returns false. Each request shows loading on the activity and is tied to it
 * with addToOwner.
 */
package com.veldatia.one.app.account.helper

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.entity.HWAuthorizationData
import com.veldatia.one.app.account.entity.HealthKitCloudData
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.HealthKitAuthorizationData
import com.belnofen.common_library.model.HealthKitAuthorizationResp
import com.belnofen.common_library.model.UpdateHealthKitAuthorizationBody
import com.belnofen.common_library.net.repository.HealthyRepository
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * 数据同步设置
 */
class DataSynSettingVM : BHVM() {

    /**
     * Last successful status response; null until the first one arrives, and read by
     * switchOperation and isAllSynStatus.
     */
    private var healthKitAuthorizationData: HealthKitAuthorizationData? = null

    /**
     * 关联状态
     */
    var associationStatus = SingleLiveEvent<Boolean>()

    /**
     * 同步走路开关状态
     */
    var syncWalkSwitchStatus = SingleLiveEvent<Boolean>()

    /**
     * 同步其他运动开关状态
     */
    var syncOtherSportSwitchStatus = SingleLiveEvent<Boolean>()

    /**
     * 同步体重开关状态
     */
    var syncWeightSwitchStatus = SingleLiveEvent<Boolean>()

    /**
     * 同步体脂开关状态
     */
    var syncBodyFatSwitchStatus = SingleLiveEvent<Boolean>()

    /**
     * 同步睡眠开关状态
     */
    var syncSleepSwitchStatus = SingleLiveEvent<Boolean>()

    /**
     * 显示HealthKit登录事件
     */
    var showHealthKitLoginEvent = SingleLiveEvent<HealthKitCloudData>()

    /**
     * 显示华为授权弹窗事件
     */
    var showAuthorizationDialogEvent = SingleLiveEvent<HWAuthorizationData>()

    /**
     * Makes the not-connected event fire at most once per ViewModel instance, on the first
     * response with opinion "3".
     */
    private var isShowNotConnectedDialog = true

    /**
     * 显示未连接弹窗事件
     */
    var showNotConnectedDialogEvent = SingleLiveEvent<Boolean>()

    /**
     * 显示已连接Apple弹窗事件
     */
    var showConnectedAppleDialogEvent = SingleLiveEvent<HealthKitCloudData>()

    /**
     * 显示已连接Oppo弹窗事件
     */
    var showConnectedOppoDialogEvent = SingleLiveEvent<HealthKitCloudData>()

    /**
     * 显示状态
     */
    var opinionEvent = SingleLiveEvent<String>()

    /**
     * 更新HealthKit授权Body
     */
    private var updateHealthKitAuthorizationBody = UpdateHealthKitAuthorizationBody(
            false,
            false,
            false,
            false,
            false
    )
    /**
     * One shared mutable instance is reused for every login and connected-dialog event, so
     * observers receive the same object, holding the fields from the latest switchOperation call.
     */
    private val healthKitCloudData: HealthKitCloudData =
            HealthKitCloudData("", "", "")
    /**
     * Also reused across events, and its links are only overwritten when the response has non-null
     * values, so a link from an earlier response can remain.
     */
    private var hwAuthorizationData =
            HWAuthorizationData("", "", "")
    /**
     * Labels of the enabled categories, rebuilt on each "android_huawei" status response and
     * exposed through getSyncOption and getDefaultOption.
     */
    private var syncOption = mutableListOf<String>()

    /**
     * A null activity returns at once with no request, since loading and the subscription's
     * lifetime both depend on it.
     */
    fun getHealthKitAuthorizationStatus(activity: BaseActivity?) {
        activity ?: return
        activity.showLoading()
        HealthyRepository.getHealthKitAuthorizationStatus()
                .subscribe(
                        Consumer { result: HealthKitAuthorizationResp ->
                            val data = result.data ?: run {
                                // A response without data only hides loading; every switch, the
                                // body and the option list keep their previous values.
                                activity.dismissLoading()
                                return@Consumer
                            }
                            this.healthKitAuthorizationData = data

                            // The raw opinion is published for every response that has data,
                            // before any branching.
                            opinionEvent.value = data.opinion

                            // Only opinions "1" and "3" can count as connected, and real switch
                            // values are shown only when the source is also "android_huawei";
                            // every other case resets everything through unauthorized().
                            if (data.opinion == "1" || data.opinion == "3") {
                                if (data.opinion == "3") {
                                    if (isShowNotConnectedDialog) {
                                        showNotConnectedDialogEvent.value = true
                                        isShowNotConnectedDialog = false
                                    }
                                }
                                if (data.current_source_type == "android_huawei") {
                                    associationStatus.value = true
                                    syncWalkSwitchStatus.value = data.sync_walk
                                    syncOtherSportSwitchStatus.value = data.sync_other_sport
                                    syncWeightSwitchStatus.value = data.sync_weight
                                    syncBodyFatSwitchStatus.value = data.sync_body_fat
                                    syncSleepSwitchStatus.value = data.sync_sleep

                                    // Copying the server flags into the body lets a later update
                                    // send all current flags with only the toggled one changed.
                                    updateHealthKitAuthorizationBody.sync_walk = data.sync_walk
                                    updateHealthKitAuthorizationBody.sync_other_sport = data.sync_other_sport
                                    updateHealthKitAuthorizationBody.sync_weight = data.sync_weight
                                    updateHealthKitAuthorizationBody.sync_body_fat = data.sync_body_fat
                                    updateHealthKitAuthorizationBody.sync_sleep = data.sync_sleep

                                    // Example: walk true, weight true, body fat false, sleep true
                                    // gives ["走路", "体重", "睡眠"]; weight and body fat both true
                                    // merge into "体重&体脂率", and body fat alone adds no label.
                                    syncOption.clear()
                                    if (data.sync_walk) {
                                        syncOption.add("走路")
                                    }
                                    if (data.sync_other_sport) {
                                        syncOption.add("其他运动")
                                    }
                                    if (data.sync_weight && data.sync_body_fat) {
                                        syncOption.add("体重&体脂率")
                                    } else {
                                        if (data.sync_weight) {
                                            syncOption.add("体重")
                                        }
                                    }
                                    if (data.sync_sleep) {
                                        syncOption.add("睡眠")
                                    }
                                } else {
                                    unauthorized()
                                }
                            } else {
                                unauthorized()
                            }
                            activity.dismissLoading()
                        },
                        HttpErrorConsumer {
                            // On failure only loading is hidden; the state from the last good
                            // response stays.
                            activity.dismissLoading()
                        }
                )
                .addToOwner(activity)
    }

    /**
     * 取消HealthKit授权
     */
    fun cancelHealthKitAuthorization(activity: BaseActivity?) {
        // No request is sent unless associationStatus is currently true.
        if (getAuthorizeStatus().not()) return
        activity?.showLoading()
        HealthyRepository.cancelHealthKitAuthorization()
                .subscribe(
                        Action {
                            activity?.dismissLoading()
                            // Fetching the status again after cancelling lets the server's new
                            // state reset the switches through unauthorized().
                            getHealthKitAuthorizationStatus(activity)
                        },
                        HttpErrorConsumer {
                            activity?.dismissLoading()
                        }
                )
                .addToOwner(activity)
    }

    fun getSyncOption(): Array<String> {
        // Returns a new array, so callers cannot change syncOption through it.
        return syncOption.toTypedArray()
    }

    /**
     * Returns type if it is an enabled label, otherwise the first label, otherwise null. Example:
     * with ["走路", "睡眠"], "睡眠" gives "睡眠", "体脂率" gives "走路", and an empty list gives null for any
     * input.
     */
    fun getDefaultOption(type: String?): String? {
        if (type == null && syncOption.size >= 1) {
            return syncOption[0]
        }
        if (syncOption.contains(type)) {
            return type
        } else {
            if (syncOption.size >= 1) {
                return syncOption[0]
            }
        }
        return null
    }

    /**
     * The return inside let leaves switchOperation entirely, while return@let (a missing link)
     * only skips to the authorization check below.
     */
    fun switchOperation(activity: BaseActivity?, syncType: String, isChecked: Boolean) {
        if (isChecked) {
            healthKitAuthorizationData?.let {
                val redirectUri = it.redirect_uri ?: return@let
                val authorizeLink = it.authorize_link ?: return@let
                healthKitCloudData.authorize_link = authorizeLink
                healthKitCloudData.redirect_uri = redirectUri
                healthKitCloudData.syncType = syncType
                // When turning a switch on while the current source is "ios" or "oppo" and both
                // links exist, only a connected-source dialog event is raised and no update is
                // sent.
                if (it.current_source_type == "ios") {
                    showConnectedAppleDialogEvent.value = healthKitCloudData
                    return
                }
                if (it.current_source_type == "oppo") {
                    showConnectedOppoDialogEvent.value = healthKitCloudData
                    return
                }
            }
        }
        // If associated, the change goes to the server; otherwise a login event is raised, but
        // only when both links are present, and nothing happens if they are not.
        if (getAuthorizeStatus()) {
            updateHealthKitAuthorization(activity, syncType, isChecked)
        } else {
            healthKitAuthorizationData?.let {
                val redirectUri = it.redirect_uri ?: return@let
                val authorizeLink = it.authorize_link ?: return@let
                healthKitCloudData.syncType = syncType
                healthKitCloudData.authorize_link = authorizeLink
                healthKitCloudData.redirect_uri = redirectUri
                showHealthKitLoginEvent.value = healthKitCloudData
            }
        }
    }

    /**
     * 更新HealthKit授权
     */
    private fun updateHealthKitAuthorization(activity: BaseActivity?, syncType: String, isChecked: Boolean) {
        // syncType must equal one of these labels; any other label, such as the merged "体重&体脂率",
        // changes no flag, yet the body is still sent.
        when (syncType) {
            "走路" -> {
                updateHealthKitAuthorizationBody.sync_walk = isChecked
            }
            "其他运动" -> {
                updateHealthKitAuthorizationBody.sync_other_sport = isChecked
            }
            "体重" -> {
                updateHealthKitAuthorizationBody.sync_weight = isChecked
            }
            "体脂率" -> {
                updateHealthKitAuthorizationBody.sync_body_fat = isChecked
            }
            "睡眠" -> {
                updateHealthKitAuthorizationBody.sync_sleep = isChecked
            }
        }
        activity?.showLoading()
        // The whole body is sent, carrying every flag, not just the changed one.
        HealthyRepository.updateHealthKitAuthorization(updateHealthKitAuthorizationBody)
                .subscribe(
                        Consumer {
                            activity?.dismissLoading()
                            val updateHealthKitAuthorizationData = it.data
                            // The server can ask for further authorization; the dialog event then
                            // carries the returned links and the sync type.
                            if (updateHealthKitAuthorizationData != null &&
                                    updateHealthKitAuthorizationData.need_authorize) {
                                updateHealthKitAuthorizationData.authorize_link?.let { authorize_link ->
                                    hwAuthorizationData.authorize_link = authorize_link
                                }
                                updateHealthKitAuthorizationData.redirect_uri?.let { redirect_uri ->
                                    hwAuthorizationData.redirect_uri = redirect_uri
                                }
                                hwAuthorizationData.syncType = syncType
                                showAuthorizationDialogEvent.value = hwAuthorizationData
                            }
                            // The status is fetched again after every successful update, whether
                            // or not authorization was requested, so the switches show the
                            // server's values.
                            getHealthKitAuthorizationStatus(activity)
                        },
                        HttpErrorConsumer {
                            activity?.dismissLoading()
                        }
                )
                .addToOwner(activity)
    }

    fun getAuthorizeStatus(): Boolean {
        // A null value, before any status response, is treated as not associated.
        return associationStatus.value ?: false
    }

    /**
     * 是否开启了任一同步开关
     */
    fun isAllSynStatus(): Boolean {
        // Returns false before any response; otherwise true if the last response has weight,
        // sleep, other sport or walk enabled.
        val healthKitAuthorizationData = healthKitAuthorizationData ?: return false
        if (healthKitAuthorizationData.sync_weight) {
            return true
        }
        if (healthKitAuthorizationData.sync_sleep) {
            return true
        }
        if (healthKitAuthorizationData.sync_other_sport) {
            return true
        }
        if (healthKitAuthorizationData.sync_walk) {
            return true
        }
        return false
    }

    /**
     * Clears both the displayed switches and the body, so a later update starts from all flags
     * false.
     */
    private fun unauthorized() {
        associationStatus.value = false
        syncWalkSwitchStatus.value = false
        syncOtherSportSwitchStatus.value = false
        syncWeightSwitchStatus.value = false
        syncBodyFatSwitchStatus.value = false
        syncSleepSwitchStatus.value = false

        updateHealthKitAuthorizationBody.sync_walk = false
        updateHealthKitAuthorizationBody.sync_other_sport = false
        updateHealthKitAuthorizationBody.sync_weight = false
        updateHealthKitAuthorizationBody.sync_body_fat = false
        updateHealthKitAuthorizationBody.sync_sleep = false
    }

}
