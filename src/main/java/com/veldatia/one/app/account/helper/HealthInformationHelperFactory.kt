/*
 * Creates one instance each of ten health-information helpers for an activity, all given the same
 * listener, and passes user and profile data out to them. The constructor builds the helpers and
 * registers each one as a lifecycle observer of the activity. That activity must be a
 * BaseActivity, or the cast in createHelper throws. Callers then push a User through setUser,
 * which stores it on all ten helpers and asks eight of them to refresh. They push a UserProfile
 * through setUserProfile, which stores it on all ten.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity

import com.veldatia.one.app.account.helper.callback.IHealthInformationListener
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile

/**
 * des:健康信息帮助类工厂
 */
class HealthInformationHelperFactory(activity: Activity, listener: IHealthInformationListener?) :
        BaseHelper(activity) {

    var healthPhaseHelper: HealthPhaseHelper? = null

    var weightTargetHelper: WeightTargetHelper? = null

    var healthBasicInformationHelper: HealthBasicInformationHelper? = null

    var preparePregnancyHelper: PreparePregnancyHelper? = null

    var muscleHelper: MuscleHelper? = null

    var lossHelper: LossHelper? = null

    var keepHelper: KeepHelper? = null

    var breastfeedingHelper: BreastfeedingHelper? = null

    var pregnantHelper: PregnantHelper? = null

    var listener: IHealthInformationListener? = null

    var easyVipExclusiveInfoHelper: EasyVipExclusiveInfoHelper? = null

    init {
        // The listener must be assigned before createHelper runs, because each helper copies the
        // field's current value when it is constructed; swapping these two lines would give every
        // helper a null listener.
        this.listener = listener
        createHelper()
    }

    /**
     * Every helper receives the user before any handleInfo call runs, so each refresh already sees
     * the new user on its siblings. A null user is passed through unchanged. HealthPhaseHelper and
     * WeightTargetHelper only have the field assigned and get no handleInfo call.
     */
    fun setUser(user: User?) {
        healthPhaseHelper?.user = user
        weightTargetHelper?.user = user
        healthBasicInformationHelper?.user = user
        preparePregnancyHelper?.user = user
        muscleHelper?.user = user
        lossHelper?.user = user
        keepHelper?.user = user
        breastfeedingHelper?.user = user
        pregnantHelper?.user = user
        easyVipExclusiveInfoHelper?.user = user
        healthBasicInformationHelper?.handleInfo()
        muscleHelper?.handleInfo()
        lossHelper?.handleInfo()
        keepHelper?.handleInfo()
        preparePregnancyHelper?.handleInfo()
        pregnantHelper?.handleInfo()
        breastfeedingHelper?.handleInfo()
        easyVipExclusiveInfoHelper?.handleInfo()
    }

    /**
     * 加载设置
     */
    fun setUserProfile(userProfile: UserProfile?) {
        // A null profile is forwarded unchanged. Three helpers take it through a method instead of
        // a property. For HealthPhaseHelper that method also fills an empty condition code with
        // "normal" and reports the phase to the listener.
        healthBasicInformationHelper?.userProfile = userProfile
        preparePregnancyHelper?.userProfile = userProfile
        muscleHelper?.userProfile = userProfile
        lossHelper?.setUserProfile(userProfile)
        keepHelper?.userProfile = userProfile
        breastfeedingHelper?.userProfile = userProfile
        pregnantHelper?.userProfile = userProfile
        healthPhaseHelper?.setUserProfile(userProfile)
        weightTargetHelper?.setUserProfile(userProfile)
        easyVipExclusiveInfoHelper?.setUserProfile(userProfile)
    }

    /**
     * 注册helper
     */
    private fun createHelper() {
        // Each helper gets the listener held at this moment. Reassigning the factory's listener
        // field later does not reach the helpers, because they keep their own copy.
        healthPhaseHelper = HealthPhaseHelper(mActivity, listener)
        weightTargetHelper = WeightTargetHelper(mActivity, listener)
        healthBasicInformationHelper = HealthBasicInformationHelper(mActivity, listener)
        preparePregnancyHelper = PreparePregnancyHelper(mActivity, listener)
        muscleHelper = MuscleHelper(mActivity, listener)
        lossHelper = LossHelper(mActivity, listener)
        keepHelper = KeepHelper(mActivity, listener)
        breastfeedingHelper = BreastfeedingHelper(mActivity, listener)
        pregnantHelper = PregnantHelper(mActivity, listener)
        easyVipExclusiveInfoHelper = EasyVipExclusiveInfoHelper(mActivity, listener)
        // Each helper was just assigned, so every let block runs. Registering them lets the
        // activity's lifecycle dispatch its events to each helper.
        healthPhaseHelper?.let { (mActivity as BaseActivity).lifecycle.addObserver(it) }
        weightTargetHelper?.let { (mActivity as BaseActivity).lifecycle.addObserver(it) }
        healthBasicInformationHelper?.let { (mActivity as BaseActivity).lifecycle.addObserver(it) }
        preparePregnancyHelper?.let { (mActivity as BaseActivity).lifecycle.addObserver(it) }
        muscleHelper?.let { (mActivity as BaseActivity).lifecycle.addObserver(it) }
        lossHelper?.let { (mActivity as BaseActivity).lifecycle.addObserver(it) }
        keepHelper?.let { (mActivity as BaseActivity).lifecycle.addObserver(it) }
        breastfeedingHelper?.let { (mActivity as BaseActivity).lifecycle.addObserver(it) }
        pregnantHelper?.let { (mActivity as BaseActivity).lifecycle.addObserver(it) }
        easyVipExclusiveInfoHelper?.let { (mActivity as BaseActivity).lifecycle.addObserver(it) }
    }
}
