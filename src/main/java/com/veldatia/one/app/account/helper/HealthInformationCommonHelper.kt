/*
 * Acts as one facade over the per-topic health helpers held by a HealthInformationHelperFactory,
 * so a screen can read and write basic data, life phase, pregnancy, breastfeeding and weight goals
 * through a single object. onCreate must run first because it builds the file cache and the
 * factory; before that, every forwarded call does nothing and every getter returns null.
 * Weight-goal calls go to the muscle helper or the loss helper, chosen by comparing the weight
 * target helper's current text with two fixed labels. The params property picks which helper's
 * JsonParams describe the current situation. saveSuccess then refreshes shared state, posts
 * app-wide events and finally notifies the listener.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity
import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.cache.FileCache
import com.veldatia.one.app.account.helper.callback.IBreastfeedingListener
import com.veldatia.one.app.account.helper.callback.IHealthBasicInformationListener
import com.veldatia.one.app.account.helper.callback.IHealthInformationListener
import com.veldatia.one.app.account.helper.callback.IHealthPhaseListener
import com.veldatia.one.app.account.helper.callback.IHealthWeightTargetListener
import com.veldatia.one.app.account.helper.callback.ILossListener
import com.veldatia.one.app.account.helper.callback.IMuscleListener
import com.veldatia.one.app.account.helper.callback.IPregnantListener
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.util.hideVersionTips_774
import com.veldatia.one.app.home.entity.HomeDietSchemeRequestEvent
import com.veldatia.one.event.CommitUserInfo
import com.veldatia.one.event.LatestWeightEvent
import com.veldatia.one.event.RefreshHomeCard
import com.belnofen.account_library.event.UserIntEvent
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus

/**
 * Implements every section listener itself and forwards each call to the matching helper. The
 * listener passed in here is also handed to the factory in onCreate.
 */
open class HealthInformationCommonHelper(activity: Activity, var listener: IHealthInformationListener?) :
    BaseHelper(activity), IHealthBasicInformationListener, IHealthPhaseListener, IBreastfeedingListener,
    IMuscleListener, ILossListener, IPregnantListener, IHealthWeightTargetListener {
    /**
     * Filled from the activity in onCreate and null until then, so subclasses reading it earlier
     * must allow for null.
     */
    protected var mCache: FileCache? = null

    /**
     * Owns all section helpers and the shared user and profile; every method in this class reaches
     * its data only through it.
     */
    private var healthInformationHelperFactory: HealthInformationHelperFactory? = null

    /**
     * Exact labels compared with weightTargetHelper.getWeightManagerText() to choose between
     * muscleHelper and lossHelper. They must match that text character for character, or the goal
     * calls below reach neither helper.
     */
    private var muscleText = "增重/增肌"
    private var lossText = "减重"

    override fun onCreate() {
        super.onCreate()
        mCache = FileCache.get(mActivity)
        // The listener is passed by reference at this moment, so a listener assigned later reaches
        // saveSuccess in this class but not the factory's helpers.
        healthInformationHelperFactory = HealthInformationHelperFactory(mActivity, listener)
    }

    /**
     * 当前体重管理目标的文案
     */
    override fun getWeightManagerText(): String? {
        // This label is the value that the goal methods below compare against muscleText and
        // lossText on every call.
        return healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText()
    }

    /**
     * The user and profile all helpers share; the subclass sets them once loaded.
     */
    protected var user: User?
        @JvmName("sharedUser") get() = getUser()
        /**
         * The setter forwards to the factory, which is null before onCreate, so a value assigned
         * earlier is dropped and the getter keeps returning null.
         */
        @JvmName("sharedUser") set(value) = setUser(value)

    protected var userProfile: UserProfile?
        @JvmName("sharedUserProfile") get() = getUserProfile()
        @JvmName("sharedUserProfile") set(value) = setUserProfile(value)

    protected fun setUser(user: User?) {
        // The user is not stored in this class; getUser reads it back from the basic information
        // helper inside the factory.
        healthInformationHelperFactory?.setUser(user)
    }

    protected fun setUserProfile(userProfile: UserProfile?) {
        healthInformationHelperFactory?.setUserProfile(userProfile)
    }

    override fun getBreastfeedingConditionText(breastfeeding: String?): String? {
        return healthInformationHelperFactory?.breastfeedingHelper?.getBreastfeedingConditionText(breastfeeding)
    }

    override fun setGender(gender: String?) {
        healthInformationHelperFactory?.healthBasicInformationHelper?.setGender(gender)
    }

    override fun setBirthday(birthday: String?) {
        healthInformationHelperFactory?.healthBasicInformationHelper?.setBirthday(birthday)
    }

    override fun getBirthday(): String? {
        return healthInformationHelperFactory?.healthBasicInformationHelper?.getBirthday()
    }

    override fun getHeight(): Float? {
        return healthInformationHelperFactory?.healthBasicInformationHelper?.getHeight()
    }

    override fun setHeight(height: Float?) {
        healthInformationHelperFactory?.healthBasicInformationHelper?.setHeight(height)
    }

    override fun getLastWeight(): Float? {
        return healthInformationHelperFactory?.healthBasicInformationHelper?.getLastWeight()
    }

    override fun setLastWeight(lastWeight: Float?) {
        healthInformationHelperFactory?.healthBasicInformationHelper?.setLastWeight(lastWeight)
    }

    override fun getPhaseText(): String? {
        return healthInformationHelperFactory?.healthPhaseHelper?.getPhaseText()
    }

    override fun setPhase(phase: String?) {
        healthInformationHelperFactory?.healthPhaseHelper?.setPhase(phase)
    }

    override fun setWeightTarget(target: String?) {
        healthInformationHelperFactory?.weightTargetHelper?.setWeightTarget(target)
    }

    override fun getBeginWeight(): Float? {
        // The label is read again in each branch. With any label other than the two, or before
        // onCreate, the result is 0F rather than null, while getBeginDate returns null in the same
        // case.
        if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == muscleText) {
            return healthInformationHelperFactory?.muscleHelper?.getBeginWeight()
        } else if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == lossText) {
            return healthInformationHelperFactory?.lossHelper?.getBeginWeight()
        }
        return 0F
    }

    override fun setBeginWeight(beginWeight: Float?) {
        // Like the other goal setters below, this writes only to the helper that matches the
        // current label, and with any other label the value is discarded. The weight target must
        // therefore be set before begin, target and speed values.
        if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == muscleText) {
            healthInformationHelperFactory?.muscleHelper?.setBeginWeight(beginWeight)
        } else if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == lossText) {
            healthInformationHelperFactory?.lossHelper?.setBeginWeight(beginWeight)
        }
    }

    override fun getBeginDate(): String? {
        return if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == muscleText) {
            healthInformationHelperFactory?.muscleHelper?.getBeginDate()
        } else if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == lossText) {
            healthInformationHelperFactory?.lossHelper?.getBeginDate()
        } else {
            null
        }
    }

    override fun setBeginDate(beginDate: String?) {
        if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == muscleText) {
            healthInformationHelperFactory?.muscleHelper?.setBeginDate(beginDate)
        } else if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == lossText) {
            healthInformationHelperFactory?.lossHelper?.setBeginDate(beginDate)
        }
    }

    override fun setTargetWeight(targetWeight: Float?) {
        if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == muscleText) {
            healthInformationHelperFactory?.muscleHelper?.setTargetWeight(targetWeight)
        } else if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == lossText) {
            healthInformationHelperFactory?.lossHelper?.setTargetWeight(targetWeight)
        }
    }

    override fun setLastWeekend(last_weekend: Float) {
        if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == muscleText) {
            healthInformationHelperFactory?.muscleHelper?.setLastWeekend(last_weekend)
        } else if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == lossText) {
            healthInformationHelperFactory?.lossHelper?.setLastWeekend(last_weekend)
        }
    }

    override fun setWeightSpeed(weight_speed: Float) {
        if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == muscleText) {
            healthInformationHelperFactory?.muscleHelper?.setWeightSpeed(weight_speed)
        } else if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == lossText) {
            healthInformationHelperFactory?.lossHelper?.setWeightSpeed(weight_speed)
        }
    }

    override fun setTargetDate(targetDate: String?) {
        if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == muscleText) {
            healthInformationHelperFactory?.muscleHelper?.setTargetDate(targetDate)
        } else if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == lossText) {
            healthInformationHelperFactory?.lossHelper?.setTargetDate(targetDate)
        }
    }

    override fun setLosePerWeekOrMonth(losePerWeekOrMonth: Float?) {
        if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == muscleText) {
            healthInformationHelperFactory?.muscleHelper?.setLosePerWeekOrMonth(losePerWeekOrMonth)
        } else if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == lossText) {
            healthInformationHelperFactory?.lossHelper?.setLosePerWeekOrMonth(losePerWeekOrMonth)
        }
    }

    fun getWeekSpeed() {
        if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == muscleText) {
            healthInformationHelperFactory?.muscleHelper?.getWeekSpeed()
        } else if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == lossText) {
            healthInformationHelperFactory?.lossHelper?.getWeekSpeed()
        }
    }

    override fun setPregnancyWeight(weight: Float?) {
        healthInformationHelperFactory?.pregnantHelper?.setPregnancyWeight(weight)
    }

    override fun getPregnancyWeight(): Float? {
        return healthInformationHelperFactory?.pregnantHelper?.getPregnancyWeight()
    }

    override fun setPregnancyDate(pregnancyDate: String?) {
        healthInformationHelperFactory?.pregnantHelper?.setPregnancyDate(pregnancyDate)
    }

    /**
     * 特殊人群
     */
    fun setSpecialConditions(specialConditionsArray: Array<String>?) {
        healthInformationHelperFactory?.easyVipExclusiveInfoHelper?.setSpecialConditionsArray(specialConditionsArray)

    }

    override fun setSport(data: String?) {
        // Sport is held by pregnantHelper, and getSport reads it back from the same helper.
        healthInformationHelperFactory?.pregnantHelper?.setSport(data)
    }

    override fun setPelvicFloorMuscle(data: Array<String>?) {
        healthInformationHelperFactory?.breastfeedingHelper?.setPelvicFloorMuscle(data)
    }

    override fun setBreastfeedingCondition(breastfeedingCondition: String?) {
        healthInformationHelperFactory?.breastfeedingHelper?.setBreastfeedingCondition(breastfeedingCondition)
    }

    override fun setRectusAbdominis(data: String?) {
        healthInformationHelperFactory?.breastfeedingHelper?.setRectusAbdominis(data)
    }

    override fun getBreastfeedingCondition(): String? {
        return healthInformationHelperFactory?.breastfeedingHelper?.getBreastfeedingCondition()
    }

    override fun getRectusAbdominis(): String? {
        return healthInformationHelperFactory?.breastfeedingHelper?.getRectusAbdominis()
    }

    override fun setBabyBirthday(babyBirthday: String?) {
        healthInformationHelperFactory?.breastfeedingHelper?.setBabyBirthday(babyBirthday)
    }

    override fun getBabyBirthday(): String? {
        return healthInformationHelperFactory?.breastfeedingHelper?.getBabyBirthday()
    }

    override fun getPelvicFloorMuscle(): Array<String>? {
        return healthInformationHelperFactory?.breastfeedingHelper?.getPelvicFloorMuscle()
    }

    override fun getDueDate(): String? {
        return healthInformationHelperFactory?.pregnantHelper?.getDueDate()
    }

    override fun getSport(): String? {
        return healthInformationHelperFactory?.pregnantHelper?.getSport()
    }

    override fun getTargetDate() {
        if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == muscleText) {
            healthInformationHelperFactory?.muscleHelper?.getTargetDate()
        } else if (healthInformationHelperFactory?.weightTargetHelper?.getWeightManagerText() == lossText) {
            healthInformationHelperFactory?.lossHelper?.getTargetDate()
        }
    }

    private fun getWeightManager(): JsonParams? {
        // Chooses by the weight target helper's phaseType key, not by the display label the goal
        // methods use. This is the only route in this class to keepHelper, and an unknown or null
        // type gives null.
        when (healthInformationHelperFactory?.weightTargetHelper?.phaseType) {

            "loss" -> return healthInformationHelperFactory?.lossHelper?.getParams()

            "muscle" -> return healthInformationHelperFactory?.muscleHelper?.getParams()

            "keep" -> return healthInformationHelperFactory?.keepHelper?.getParams()
        }
        return null
    }

    protected val params: JsonParams?
        get() {
            // A user with sex equal to 1 skips the phase check entirely, so only weight-goal
            // params are returned and no phase-specific params are built.
            if (this.healthInformationHelperFactory?.healthBasicInformationHelper?.user?.sex == 1) {
                return getWeightManager()
            }
            // Each special phase logs an analytics event on every read of this property before it
            // returns its params, so reading the property twice logs twice.
            when (this.healthInformationHelperFactory?.healthPhaseHelper?.phaseType) {

                "normal" -> return getWeightManager()

                "pre_pragnant" -> {
                    SensorsUtils.appEvaluateWomanSpecialSituation("attempt_pregnancy", "pre_pragnant", " ")
                    return this.healthInformationHelperFactory?.preparePregnancyHelper?.getParams()
                }

                "pregnant" -> {
                    val pregnancyDate = this.healthInformationHelperFactory?.pregnantHelper?.getPregnancyData()
                    SensorsUtils.appEvaluateWomanSpecialSituation("pregnancy", "pregnancy_date", pregnancyDate)
                    return this.healthInformationHelperFactory?.pregnantHelper?.params
                }

                "breastfeeding" -> {
                    val babyBirthday = this.healthInformationHelperFactory?.breastfeedingHelper?.getBabyBirthday()
                    SensorsUtils.appEvaluateWomanSpecialSituation("breastfeeding", "baby_birthday", babyBirthday)

                    // Breastfeeding with a user whose showHealthTargetManager() is true sends the
                    // weight-goal params instead of the breastfeeding params. With no user, this
                    // branch falls through to the null below.
                    val user = getUser()
                    if (user != null) {
                        if (user.showHealthTargetManager()) {
                            return getWeightManager()
                        } else {
                            return this.healthInformationHelperFactory?.breastfeedingHelper?.getParams()
                        }
                    }
                }
            }
            // Reached for an unrecognised or null phase type and for breastfeeding without a user,
            // so callers must handle null before submitting.
            return null
        }

    /**
     * Runs after a successful save. The order matters: refreshed shared state and all events are
     * posted before the listener is told, so the listener's saveSuccess comes last.
     */
    protected fun saveSuccess() {
        hideVersionTips_774()
        val user = this.healthInformationHelperFactory?.healthBasicInformationHelper?.user
        if (user != null) {
            // Only sex_type is copied into the repository's user; its other fields are not changed
            // here.
            UserRepository.getUser().sex_type = user.sex_type
        }
        EventBus.getDefault().post(LatestWeightEvent())
        MobclickAgent.onEvent(mActivity, "mine_clickHealthReport")
        // Clears the weight kept in OnePreference between the two groups of event posts.
        OnePreference.getInstance(mActivity).clearWeight()
        EventBus.getDefault().post(CommitUserInfo())
        EventBus.getDefault().post(UserIntEvent())
        EventBus.getDefault().post(RefreshHomeCard())
        EventBus.getDefault().post(HomeDietSchemeRequestEvent())
        EventBus.getDefault().post(HealthProfileEvent())
        listener?.saveSuccess()
    }

    fun getUser(): User? {
        // Both the user property and params read through here, so the value is whatever the basic
        // information helper currently holds, and it is null before onCreate.
        return this.healthInformationHelperFactory?.healthBasicInformationHelper?.user
    }

    fun getUserProfile(): UserProfile? {
        return this.healthInformationHelperFactory?.healthBasicInformationHelper?.userProfile
    }

    /**
     * 校验是否vip
     */
    fun checkVip() {
        this.healthInformationHelperFactory?.easyVipExclusiveInfoHelper?.isPay()
    }
}
