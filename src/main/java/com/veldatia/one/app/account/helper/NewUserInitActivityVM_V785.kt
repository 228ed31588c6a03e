/*
 * Runs a multi-step questionnaire for a new user and then posts the answers to create a report or
 * a plan. The `...Next` methods read the answers held in a `NewUserInitInfo` and set one
 * `SingleLiveEvent` that tells the host which step to show next. The process events add up step
 * progress for the host's progress bars. `save` builds one `JsonParams` from basic information,
 * health goals, special-stage answers and behaviour answers, then posts it. On success it reloads
 * the profile, caches the latest weight and emits the report type through
 * `createReportSuccessEvent`. `init` should run first: it copies `begin_date` and starts loading
 * the special-question list, and `special_condition` is sent only if that list has arrived by the
 * time `save` runs.
 */
package com.veldatia.one.app.account.helper

import android.text.TextUtils
import com.veldatia.core.http.JsonParams
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.LoggerHelper
import com.veldatia.core.util.cache.FileCache
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.util.hideVersionTips_774
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.model.mine.SpecialQuestionList
import com.belnofen.account_library.entity.NewUserInitInfo
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.veldatia.one.model.User
import com.veldatia.one.model.LocalWeightRecord
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.utils.NumberUtils
import io.reactivex.functions.Action
import kotlin.math.abs

/**
 * Holds the answers and navigation state for the whole questionnaire, so every step screen must
 * share this one instance.
 */
class NewUserInitActivityVM_V785 : BHVM() {
    /**
     * Read only in `init`, to copy `begin_date` into the answers.
     */
    private var localUser: User? = null
    /**
     * Zero means unset; `setAvatarLocation` writes it only while it is still zero.
     */
    var avatarY: Float = 0.0f
    var nextAnimation: Boolean = false
    var customNextStepAnimation: Boolean = true
    var preAnimation: Boolean = true
    var page: String = ""
    val avatarEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val topProcessEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var visibleMenu: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var skipPage: String = ""
    var hasBackPressed: Boolean = true
    /**
     * Every step writes its answer into this instance; `getNewUserInitInfo` returns it directly
     * rather than a copy.
     */
    private var user: NewUserInitInfo = NewUserInitInfo()
    var basicInformationProcess: SingleLiveEvent<Float> = SingleLiveEvent()
    var basicInformationFinish: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var healthGoalsProcess = SingleLiveEvent<Float>()
    var healthGoalsProcessFinish: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var behaviourProcess: SingleLiveEvent<Float> = SingleLiveEvent()
    var toDiseaseConditionFragment: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var toSpecialStageFragment: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var toWeightBeforePregnancyFragment: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var toDueDateFragment: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var toBabyBirthdayFragment: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var toBasicInformationFinishFragment: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var toWeightGoalFragment: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var toBreastfeedingFragment: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var toIdealWeightFragment: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var toExerciseIntensityFragment: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var toCreateReportFragment: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var createReportSuccessEvent = SingleLiveEvent<Int>()
    /**
     * Stays null until `getSpecialQuestion` succeeds; `saveSpecialCaseData` reads only its first
     * data entry.
     */
    private var mSpecialQuestionList: SpecialQuestionList? = null
    /**
     * Holds -1 until `save` runs; `save` stores the type here so the profile callback can emit it
     * later.
     */
    var reportType = -1

    /**
     * `begin_date` must be copied before `save`, because `saveBasicParams` sends it only when it
     * is non-empty.
     */
    fun init() {
        localUser = UserRepository.getUser()
        user.begin_date = localUser?.begin_date
        getSpecialQuestion()
    }

    fun setAvatarLocation(y: Float) {
        // Only the first non-zero position is kept and later calls are ignored; a call with 0
        // leaves the field unset.
        if (avatarY == 0f) {
            avatarY = y
        }
    }

    fun resetBasicInformationProcess() {
        basicInformationProcess.value = 0f
    }

    fun setBasicInformationProcess(process: Float) {
        // Adds to the current value and treats null as 0, so two calls with 0.25 give 0.5.
        basicInformationProcess.value = (basicInformationProcess.value ?: 0f) + process
    }

    fun setHealthGoalsProcess(process: Float) {
        // Adds to the current value in the same way as basic information; there is no reset for
        // this event in this class.
        healthGoalsProcess.value = (healthGoalsProcess.value ?: 0f) + process
    }

    fun setBehaviourProcess(process: Float) {
        behaviourProcess.value = (behaviourProcess.value ?: 0f) + process
    }

    fun getNewUserInitInfo(): NewUserInitInfo {
        return user
    }

    fun setPageFrom(pageFrom: String) {
        page = pageFrom
    }

    /**
     * Fires nothing while the birthday is empty. Only sex_type "2" that also passes `checkAge`
     * goes to the special-stage step; every other case goes to the disease step.
     */
    fun birthdayNext() {
        if (!TextUtils.isEmpty(user.getUserBirthday())) {
            if (user.checkAge()) {
                if (user.sex_type == "2") {
                    toSpecialStageFragment.value = true
                } else {
                    toDiseaseConditionFragment.value = true
                }
            } else {
                toDiseaseConditionFragment.value = true
            }
        }
    }

    /**
     * For sex_type "2" with a stage other than the three listed, no event fires.
     */
    fun basicInformationFinishFragmentNext() {
        nextAnimation = false
        if (user.sex_type == "2") {
            when (user.specialStage) {
                "pregnancy" -> {
                    toWeightBeforePregnancyFragment.value = true
                }
                "breastfeeding" -> {
                    toWeightBeforePregnancyFragment.value = true
                }
                "none" -> {
                    toWeightGoalFragment.value = true
                }
            }
        } else {
            toWeightGoalFragment.value = true
        }
    }

    /**
     * A `weight_golal` value other than "loss", "keep" or "muscle" fires nothing. For "keep",
     * sex_type "1" goes straight to the report without setting `nextAnimation`.
     */
    fun weightGoalNext() {
        when (user.weight_golal) {
            "loss" -> {
                toIdealWeightFragment.value = true
            }
            "keep" -> {
                if (user.sex_type == "1") {
                    toCreateReportFragment.value = true
                } else {
                    if (user.sex_type == "2" && user.specialStage == "breastfeeding") {
                        toBreastfeedingFragment.value = true
                    } else {
                        nextAnimation = true
                        toCreateReportFragment.value = true
                    }
                }
            }
            "muscle" -> {
                toIdealWeightFragment.value = true
            }
        }
    }

    /**
     * Only "loss" and "muscle" are handled here. Breastfeeding women go to the breastfeeding step
     * first; others go to exercise intensity (loss) or to the report (muscle).
     */
    fun idealWeightFragmentNext() {
        when (user.weight_golal) {
            "loss" -> {
                if (user.sex_type == "2" && user.specialStage == "breastfeeding") {
                    toBreastfeedingFragment.value = true
                } else {
                    toExerciseIntensityFragment.value = true
                }
            }
            "muscle" -> {
                if (user.sex_type == "2" && user.specialStage == "breastfeeding") {
                    toBreastfeedingFragment.value = true
                } else {
                    nextAnimation = true
                    toCreateReportFragment.value = true
                }
            }
        }
    }

    fun weightBeforePregnancyNext() {
        // A stage other than pregnancy or breastfeeding fires nothing.
        when (user.specialStage) {
            "pregnancy" -> {
                toDueDateFragment.value = true
            }
            "breastfeeding" -> {
                toBabyBirthdayFragment.value = true
            }
        }
    }

    /**
     * Passing `checkBMI` leads to the weight-goal step; failing it goes to the breastfeeding step.
     */
    fun babBirthdayNext() {
        if (user.checkBMI()) {
            toWeightGoalFragment.value = true
        } else {
            toBreastfeedingFragment.value = true
        }
    }

    fun diseaseConditionFragmentNext() {
        // Trying to get pregnant skips the basic-information-finish step and goes straight to the
        // report; every other case hides the top process first.
        if (user.sex_type == "2" && user.specialStage == "attempt_pregnancy") {
            nextAnimation = true
            toCreateReportFragment.value = true
        } else {
            topProcessEvent.value = false
            nextAnimation = true
            toBasicInformationFinishFragment.value = true
        }
    }

    fun createReportFragmentNext() {
        // Women with a special stage get a report type from the stage. Everyone else gets one from
        // the weight goal, where "loss" starts no save here.
        if (user.sex_type == "2" && user.specialStage != "none") {
            when (user.specialStage) {
                "pregnancy" -> {
                    save(PREGNANCY_REPORT_TYPE)
                }
                "breastfeeding" -> {
                    save(POSTPARTUM_REPORT_TYPE)
                }
                "attempt_pregnancy" -> {
                    save(WEIGHT_REPORT_TYPE)
                }
            }
        } else {
            when (user.weight_golal) {
                "keep" -> {
                    save(WEIGHT_REPORT_TYPE)
                }
                "muscle" -> {
                    save(WEIGHT_REPORT_TYPE)
                }
            }
        }
    }

    fun createPlan() {
        save(GENERATE_PLAN_TYPE)
    }

    /**
     * Sets `reportType` before sending, because the success path reads it asynchronously in
     * `refreshUserProfile`. The three builders each add their own keys to the same params.
     */
    private fun save(type: Int) {
        reportType = type
        val params = JsonParams()
        saveBasicParams(params)
        saveHealthGoals(params)
        saveBehaviour(params)
        LoggerHelper.showLog(params.toString())
        // Observers get the report type only from refreshUserProfile, once the new profile
        // arrives.
        startForContext {
            showLoading()
            // On error only the loading indicator is closed: no event fires, and `reportType`
            // keeps the new value. On success loading stays open until the profile callback
            // finishes.
            RecordRepository.createUsersChangeProfile(params.toRequestBody()).subscribe(Action {
                refreshUserProfile()
            }, HttpErrorConsumer {
                dismissLoading()
            }).addTo(it)
        }
    }

    /**
     * Assigned in `refreshUserProfile` before the profile request; `saveLastWeight` writes nothing
     * while it is null.
     */
    private var mCache: FileCache? = null

    private fun refreshUserProfile() {
        startForContext { context ->
            mCache = FileCache.get(context)
            AccountUtils.getUserProfile(context, object : AccountUtils.OnGetUserProfile {
                override fun onGetUserProfile(user: User) {
                    // The server's latest weight is cached first and the locally held weight is
                    // cleared afterwards; only then are observers told the report type.
                    hideVersionTips_774()
                    saveLastWeight(user.latest_weight)
                    OnePreference.getInstance(context).clearWeight()
                    createReportSuccessEvent.value = reportType
                }

                override fun onGetUserProfileFinish() {
                    dismissLoading()
                }
            })
        }
    }

    private fun saveLastWeight(latest_weight: Float) {
        // Stored under "latest_weight" as JSON of a `LocalWeightRecord` holding the weight as a
        // string and an empty second field.
        val localWeightRecord = LocalWeightRecord(latest_weight.toString(), "")
        mCache?.put("latest_weight", FastJsonUtils.toJson(localWeightRecord))
    }

    private fun saveBasicParams(params: JsonParams) {
        params.put("source", "wisdom_v2")
        params.put("choose_stage", "none")
        params.put("passport_token", UserRepository.getToken())
        params.put("sex_type", user.sex_type)
        params.put("birthday", user.birthday)
        params.put("is_new_register_user", true)
        // `begin_weight` and `custom_latest_weight` both come from the same `latest_weight`,
        // formatted by `formatFloatWithOneDot`.
        params.put("height", user.height.toString())
        params.put(
                "begin_weight",
                NumberUtils.formatFloatWithOneDot(
                        user.latest_weight.toString()
                )
        )
        params.put(
                "custom_latest_weight",
                NumberUtils.formatFloatWithOneDot(
                        user.latest_weight.toString()
                )
        )
        params.put("is_new_stage", 1)
        saveArrayFormMap(params, "illness", user.disease_condition)
        // `target_date` and `begin_date` are sent only when non-empty, so blank values leave the
        // keys out rather than sending empty strings.
        if (!TextUtils.isEmpty(user.target_date)) {
            params.put("target_date", user.target_date)
        }
        if (!TextUtils.isEmpty(user.begin_date)) {
            params.put("begin_date", user.getBeginDate())
        }
    }

    private fun saveHealthGoals(params: JsonParams) {
        // People trying to get pregnant send no target weight.
        if (user.specialStage != "attempt_pregnancy") {
            params.put("target_weight", NumberUtils.formatFloatWithOneDot(user.target_weight))
        }
        // The server gets the size of the speed without its sign, so -0.5 and 0.5 both send `abs`
        // 0.5. The signed value goes only to `OnePreference`, and only when it is non-zero.
        params.put(
                "weight_speed",
                NumberUtils.formatFloatWithOneDouble(
                        abs(user.weight_speed)
                )
        )
        if (user.weight_speed != 0F) {
            OnePreference.setWeightPerWeek(user.weight_speed)
        }
        params.put("last_weekend", user.last_weekend)
        // Sport intensity and health concerns are sent only when
        // `hasWeightLossUnderNormalConditions` holds.
        if (user.hasWeightLossUnderNormalConditions()) {
            params.put("sport_intensity", user.exercise_intensity)
            saveArrayFormMap(
                    params,
                    "health_concern",
                    user.health_problem
            )
        }
        saveSpecialCaseData(params)
    }

    private fun saveSpecialCaseData(params: JsonParams) {
        // Men and women with no special stage send no `special_answers` at all. For
        // "attempt_pregnancy" neither branch matches, so the answers can hold only
        // `special_condition`.
        if (user.specialStage == "none" || user.sex_type == "1") {
            return
        }
        var answersKey: String? = null
        var answersValue: String? = null
        when (user.specialStage) {
            "pregnancy" -> {
                answersValue = user.pregnancy_date
                answersKey = "pregnancy_date"
                params.put(
                        "before_pregnant_weight",
                        NumberUtils.formatFloatWithOneDot(user.before_pregnant_weight)
                )
                params.put("pregnant_movement", user.pregnancy_exercise)
            }
            "breastfeeding" -> {
                answersValue = user.baby_birthday
                answersKey = "baby_birthday"
                params.put("breast_feeding_condition", user.breastfeeding)
                saveArrayFormMap(
                        params,
                        "pelvic_floor_muscle",
                        user.pelvic_floor_muscles
                )
                params.put("diastasis_recti_abdominis", user.rectus_abdominis)
                params.put(
                        "before_pregnant_weight",
                        NumberUtils.formatFloatWithOneDot(user.before_pregnant_weight)
                )
            }
        }
        // Holds at most the stage's date answer plus `special_condition`; it is put under
        // `special_answers` even when empty.
        val answers = JsonParams()
        if (!TextUtils.isEmpty(answersValue)) {
            answers.put(answersKey, answersValue)
        }
        // Matches the current stage against the option names of the first question and sends the
        // matching option's value. If several options share a name, the last one wins.
        mSpecialQuestionList?.let { its ->
            its.data?.let { datas ->
                val data = datas[0]

                data?.options?.let { its ->
                    its.forEach { it ->
                        if (it.name == user.specialStage) {
                            answers.put("special_condition", it.value)
                        }
                    }
                }
            }
        }
        params.put("special_answers", answers)
    }

    /**
     * Behaviour is sent only for normal weight loss. Empty `skipPage` sends all four answers,
     * "ThirdBehaviorProblemsPage" sends only the second, and "FourthBehaviorProblemsPage" sends
     * the second and third. Any other non-empty value sends only `lose_fat_stage`.
     */
    private fun saveBehaviour(params: JsonParams) {
        if (user.hasWeightLossUnderNormalConditions()) {
            params.put("lose_fat_stage", user.first_behavior_problems)
            if (TextUtils.isEmpty(skipPage)) {
                saveArrayFormMap(
                        params,
                        "lose_fat_perfer_way",
                        user.second_behavior_problems
                )
                params.put("meal_way", user.third_behavior_problems)
                params.put("lose_fat_perfer_cost", user.fourth_behavior_problems)
            } else if (skipPage == "ThirdBehaviorProblemsPage") {
                saveArrayFormMap(
                        params,
                        "lose_fat_perfer_way",
                        user.second_behavior_problems
                )
            } else if (skipPage == "FourthBehaviorProblemsPage") {
                saveArrayFormMap(
                        params,
                        "lose_fat_perfer_way",
                        user.second_behavior_problems
                )
                params.put("meal_way", user.third_behavior_problems)
            }
        }
    }

    /**
     * Turns a multi-choice map into an array of the chosen keys, so {"a": true, "b": false}
     * becomes ["a"].
     */
    private fun saveArrayFormMap(
            params: JsonParams,
            key: String,
            map: Map<String, Boolean>
    ) {
        // An empty map leaves the key out, but a non-empty map with every value false still puts
        // an empty array.
        if (map.isEmpty()) {
            return
        }
        val list: MutableList<String> = mutableListOf()
        for (entry in map) {
            if (entry.value) {
                list.add(entry.key)
            }
        }
        val result = list.toTypedArray()
        params.put(key, result)
    }

    /**
     * Fills `mSpecialQuestionList` only on success; failures are left to `HttpSingleObserver`.
     */
    private fun getSpecialQuestion() {
        CourseRepository.getSpecialQuestion()
                .subscribe(object : HttpSingleObserver<SpecialQuestionList>() {
                    override fun onSuccess(t: SpecialQuestionList) {
                        super.onSuccess(t)
                        mSpecialQuestionList = t
                    }
                })
    }

    /**
     * Values passed to `save`, stored in `reportType` and emitted through
     * `createReportSuccessEvent`.
     */
    companion object {
        const val PREGNANCY_REPORT_TYPE = 0
        const val POSTPARTUM_REPORT_TYPE = 1
        const val WEIGHT_REPORT_TYPE = 2
        const val GENERATE_PLAN_TYPE = 3
    }
}
