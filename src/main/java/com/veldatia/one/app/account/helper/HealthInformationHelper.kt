/*
 * Loads a user's base profile and then health profile when the helper is created, lets the caller
 * judge whether an edit counts as a new stage or already meets the weight goal, and submits the
 * change. onCreate builds the request objects and then fetches the user. Only a non-null user
 * starts the health-profile fetch, so the two requests run one after the other. The server's user
 * is kept as oldUser, and a separate User passed to user.copy becomes the inherited user field, so
 * the check methods compare the two. Saving posts the inherited params, re-fetches the profile,
 * caches the latest weight and calls saveSuccess.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity
import com.veldatia.core.http.JsonParams
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.account.helper.callback.IHealthInformationListener
import com.veldatia.one.app.account.net.cache.UserProfileCache
import com.veldatia.one.app.account.net.callback.IHealthProfileListener
import com.veldatia.one.app.account.net.request.GetHealthProfileReq
import com.veldatia.one.app.account.net.request.UserProfileRequest
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.MaskStateRefreshEvent
import com.belnofen.common_library.model.account.HealthProfile
import com.veldatia.one.model.User
import com.veldatia.one.model.LocalWeightRecord
import com.belnofen.common_library.model.pregnancy.PregnancyConstant
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.toRequestBody
import de.greenrobot.event.EventBus

/**
 * The user, userProfile, params, mCache and listener fields and the loading and saveSuccess
 * methods used here come from HealthInformationCommonHelper.
 */
class HealthInformationHelper(activity: Activity, listener: IHealthInformationListener?) : HealthInformationCommonHelper(activity, listener) {

    /**
     * Stays null until initData runs, so a ?. call made before then sends nothing.
     */
    private var getHealthProfileReq: GetHealthProfileReq? = null

    private var requestManager: RequestManager? = null

    /**
     * Holds the user as first returned by the server, so checkNewPhase and checkWeightTarget can
     * compare it with the edited user.
     */
    private var oldUser: User? = null

    /**
     * Both flags are set only from successful callbacks and are never reset.
     */
    private var hasHealthInfo: Boolean = false

    private var hasUserInfo: Boolean = false

    /**
     * Taken from the health profile at load time and later compared with userProfile's current
     * text to detect a change.
     */
    private var specialConditionText: String? = null

    /**
     * Sent as "illness" on save; getUserInfo defaults it to a one-entry array when the server
     * sends no illness list.
     */
    private var specialConditionsArray: Array<String>? = null

    private var targetTypeText: String? = null

    override fun onCreate() {
        super.onCreate()
        // initData must run first because getUserInfo uses requestManager.
        initData()
        getUserInfo()
    }

    fun checkData(): Boolean {
        return hasHealthInfo && hasUserInfo
    }

    private fun initData() {
        getHealthProfileReq = GetHealthProfileReq(mActivity as BaseActivity)
        requestManager = RequestManager(mActivity)
    }

    fun setSpecialConditionsArray(specialConditions: Array<String>) {
        specialConditionsArray = specialConditions
    }

    fun getSpecialConditionsArray(): Array<String>? {
        return specialConditionsArray
    }

    /**
     * 获取用户基本信息
     */
    private fun getUserInfo() {
        // Loading is dismissed either on a null user below or when the health profile returns.
        showLoading()
        val params = JsonParams()
        params.put("health_plan_page", 1)
        requestManager?.request(mActivity, UserProfileRequest().setHealthPlanPage(params), null, object : IResponseCallback<User> {
            override fun response(user: User?) {
                val newUser = User()
                if (user != null) {
                    // A null or empty illness_text becomes arrayOf("无").
                    specialConditionsArray = if (user.illness_text != null && user.illness_text.isNotEmpty()) user.illness_text else arrayOf("无")
                    oldUser = user
                    user.copy(newUser)
                    // 掩码状态写入本地
                    UserRepository.saveMaskState(user.hide_area)
                    this@HealthInformationHelper.user = newUser
                    // hasUserInfo is set right after the health request starts, not when it
                    // finishes.
                    getHealthProfileReq()
                    hasUserInfo = true
                } else {
                    // With a null user the health profile is never fetched, so checkData stays
                    // false.
                    dismissLoading()
                }
            }
        }, true)
    }

    /**
     * 获取用户健康信息
     */
    private fun getHealthProfileReq() {
        getHealthProfileReq?.getHealthProfileReq(1, object : IHealthProfileListener {

            override fun getHealthProfile(healthProfile: HealthProfile?) {
                // userProfile is overwritten even with null, and hasHealthInfo still becomes true
                // in that case.
                userProfile = healthProfile?.data?.user_profile
                healthProfile?.data?.user_profile?.let {
                    with(it) {
                        targetTypeText = target_type_text
                        specialConditionText = special_condition_text
                    }
                }
                dismissLoading()
                hasHealthInfo = true
            }
        })
    }

    /**
     * 保存用户信息
     */
    fun save(newPhase: Boolean) {
        // If params is null, nothing is sent and no loading is shown.
        params?.let {
            with(it) {
                put("source", "base_info")
                // is_new_stage is 1 when newPhase is true or the mask state is 2. For example,
                // newPhase false with mask state 2 sends both is_new_stage 1 and
                // is_new_register_user true.
                if (newPhase) {
                    put("is_new_stage", 1)
                } else {
                    if (UserRepository.getMaskState() == 2) {
                        put("is_new_stage", 1)   /// 新的阶段
                    }
                }
                if (UserRepository.getMaskState() == 2) {
                    put("is_new_register_user", true)
                }
                specialConditionsArray?.let {
                    put("illness", it)
                }

            }

            showLoading()
            if (mActivity != null) {
                // The subscription is bound to the activity by addToOwner. Success refreshes the
                // profile, and errors go to HttpErrorConsumer.
                RecordRepository.createUsersChangeProfile(it.toRequestBody()).subscribe({
                    refreshUserProfile()
                }, HttpErrorConsumer()).addToOwner(mActivity as BaseActivity)
            }
        }
    }

    /**
     * 以最新体重作为起始体重开启新阶段
     */
    fun resetBeginWeight() {
        // Always starts a new stage, and sends begin_weight only when user is non-null.
        params?.let {
            with(it) {
                put("source", "base_info")
                put("is_new_stage", 1)
                user?.let {
                    put("begin_weight", it.latest_weight)
                }
                specialConditionsArray?.let {
                    put("illness", it)
                }
                if (UserRepository.getMaskState() == 2) {
                    put("is_new_register_user", true)
                }
            }
            showLoading()
            if (mActivity != null) {
                RecordRepository.createUsersChangeProfile(it.toRequestBody()).subscribe({
                    refreshUserProfile()
                }, HttpErrorConsumer()).addToOwner(mActivity as BaseActivity)


            }
        }
    }

    /**
     * 判断用户是否超标
     */
    fun checkWeightTarget(isLoss: Boolean): Boolean {
        // Returns true only when sex_type is unchanged, the special condition is unchanged for sex
        // 0, the target type is unchanged, and the begin weight already lies on the goal side. For
        // example, isLoss with begin 60 and target 65 gives true.
        if (oldUser == null || user == null)
            return false
        if (oldUser!!.sex_type != user!!.sex_type) {
            return false
        }
        val profile = userProfile ?: return false
        if (user!!.sex == 0 && specialConditionText != profile.special_condition_text) {
            return false
        }
        if (targetTypeText == profile.target_type_text) {
            if (isLoss) {
                if (user!!.begin_weight <= user!!.targetWeight)
                    return true
            } else {
                if (user!!.begin_weight >= user!!.targetWeight)
                    return true
            }
        }
        return false
    }

    /**
     * 判断是否为新阶段
     */
    fun checkNewPhase(): Boolean {
        // Without both users loaded, no new stage is reported.
        if (oldUser == null || user == null) {
            return false
        }
        if (oldUser?.sex_type != user?.sex_type) {
            return true
        }
        val profile = userProfile ?: return false
        // For sex 0 with an unchanged special condition, checks are made in this order: height,
        // then latest weight, then the breastfeeding toggles, and otherwise the target type.
        if (user!!.sex == 0 && specialConditionText == profile.special_condition_text) {
            // 1.身高是否改变
            if (oldUser?.height != user?.height) {
                return true
            } else if (oldUser?.latest_weight != user?.latest_weight) {
                // 2、体重是否改变
                return true
            } else if (oldUser?.special_condition_text == "breastfeeding"
                    && user?.special_condition_text == "breastfeeding") {
                // 3. 哺乳期用户是否开启或关闭体重管理
                if (oldUser?.showHealthTargetManager() != user?.showHealthTargetManager()) {
                    return true
                } else if (oldUser?.targetType != user?.targetType) {
                    // A breastfeeding user with no toggle or target change falls through to the
                    // false at the end.
                    return true
                }
            } else {
                // 4.目标维度是否改变
                return targetTypeText != profile.target_type_text
            }
        } else if (user!!.sex == 0) {
            // For sex 0 a changed special condition always forces a new stage; other sexes only
            // compare the target type.
            return true   // 基本信息改变，强制新阶段
        } else {
            return targetTypeText != profile.target_type_text
        }

        return false
    }

    /**
     * 刷新用户推荐摄入值
     */
    private fun refreshUserProfile() {
        BHToastUtil.show("已根据你最新的基本信息重新计算推荐摄入")
        // This re-fetch passes a UserProfileCache, unlike the first request in getUserInfo.
        requestManager?.request(mActivity, UserProfileRequest(), UserProfileCache(), object : IResponseCallback<User> {
            override fun response(user: User?) {
                // A null user sets userCurrentState to null.
                PregnancyConstant.userCurrentState = user?.special_condition_text
                // 放在setUserCurrentState下面
                if (UserRepository.getMaskState() != 0) {
                    // The refresh event is posted only for a nonzero mask state.
                    EventBus.getDefault().post(MaskStateRefreshEvent())
                }
                user?.let {
                    saveLastWeight(it.latest_weight)
                }
                // Loading is dismissed and saveSuccess is called even when the user is null.
                dismissLoading()
                saveSuccess()
            }
        }, true)
    }

    private fun saveLastWeight(latest_weight: Float) {
        // The weight is stored as its string form with an empty second field, serialized to JSON
        // under "latest_weight". Nothing is stored if mCache is null.
        val weight = LocalWeightRecord(latest_weight.toString(), "")
        mCache?.put("latest_weight", FastJsonUtils.toJson(weight))

    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener reference is dropped after the base class's own cleanup.
        listener = null
    }
}
