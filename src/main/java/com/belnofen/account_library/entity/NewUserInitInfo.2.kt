package com.belnofen.account_library.entity

import android.text.TextUtils
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.DateHelper
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import java.util.Calendar
import java.util.Date

data class NewUserInitInfo(
    /**
     * 性别
     */
    var sex_type: String = "1",
    /**
     * 身高
     */
    var height: Float = 160F,
    /**
     * 体重
     */
    var latest_weight: Float = 0f,
    /**
     * 出生日期
     */
    var birthday: String? = "",
    /**
     * 针对女性用户
     * none：普通用户
     * pregnancy：孕期用户
     */
    var specialStage: String = "none",

    var target_weight: Float = 0F,

    var last_weekend: Int = 0,
    var weight_speed: Float = 0F,
    /**
     * 开始时间，未填写前默认为今天，填写后以填写的日期为准
     */
    var begin_date: String? = "",

    //孕期阶段
    /**
     * 孕前体重
     */
    var before_pregnant_weight: Float = 0F,
    /**
     * 预计生产日期
     */
    var pregnancy_date: String = "",
    /**
     * 孕期运动频率
     */
    var pregnancy_exercise: String = "",

    //产后阶段
    /**
     * 宝宝出生日期
     */
    var baby_birthday: String = "",
    /**
     * 哺乳状态
     */
    var breastfeeding: String = "",
    /**
     * 盆底肌情况
     */
    var pelvic_floor_muscles: MutableMap<String, Boolean> = mutableMapOf(),
    /**
     * 腹直肌分离情况
     */
    var rectus_abdominis: String = "",

    /**
     * 体重目标
     */
    var weight_golal: String = "",
    /**
     * 完成目标日期Target Date
     */
    var target_date: String = "",
    /**
     * 疾病状况
     */
    var disease_condition: MutableMap<String, Boolean> = mutableMapOf(),
    /**
     * 负面身体症状
     */
    var health_problem: MutableMap<String, Boolean> = mutableMapOf(),
    /**
     * 运动强度
     */
    var exercise_intensity: Int = 0,
    /**
     * 第一题：最近每周开心几次
     */
    var first_behavior_problems: Int = 0,
    /**
     * 第二题：想要运动却没行动
     */
    var second_behavior_problems: MutableMap<String, Boolean> = mutableMapOf(),
    /**
     * 第三题：最近15天， 虽然吃的不多，但是也瘦不下来
     */
    var third_behavior_problems: String = "",
    /**
     * 第四题：最近15天， 容易感觉到疲劳
     */
    var fourth_behavior_problems: String = "",

    /**
     * 产后类别
     */
    var delivery_method: String = ""
) {

    /**
     * This fills only an empty map, so answers already chosen survive a repeat call.
     */
    fun initPelvicFloorMuscles() {
        if (this.pelvic_floor_muscles.isEmpty()) {
            this.pelvic_floor_muscles["咳嗽、打喷嚏、大笑时漏尿"] = false
            this.pelvic_floor_muscles["弯腰或举起重物时漏尿"] = false
            this.pelvic_floor_muscles["在小便前，突然冲动性尿急漏尿"] = false
            this.pelvic_floor_muscles["无"] = false
        }
    }

    fun initSecondBehaviorProblems() {
        if (this.second_behavior_problems.isEmpty()) {
            this.second_behavior_problems["1"] = false
            this.second_behavior_problems["2"] = false
            this.second_behavior_problems["3"] = false
            this.second_behavior_problems["0"] = false
        }
    }

    /**
     * This has no empty check, so every listed key is reset to false. A later call after
     * specialStage changes keeps the other stage's two keys.
     */
    fun initDiseaseCondition() {
        if (specialStage == "pregnancy") {
            disease_condition["妊娠期糖尿病"] = false
            disease_condition["妊娠期高血压"] = false
        } else {
            disease_condition["糖尿病"] = false
            disease_condition["高血压"] = false
        }
        disease_condition["高血脂"] = false
        disease_condition["高尿酸"] = false
        disease_condition["甲亢"] = false
        disease_condition["甲减"] = false
        disease_condition["贫血"] = false
        disease_condition["便秘"] = false
        disease_condition["进食障碍"] = false
        disease_condition["无"] = false
    }

    /**
     * This always resets these keys to false and leaves any other keys in place.
     */
    fun initHealthProblem() {
        health_problem["1"] = false
        health_problem["2"] = false
        health_problem["3"] = false
        health_problem["4"] = false
        health_problem["5"] = false
        health_problem["6"] = false
        health_problem["7"] = false
        health_problem["8"] = false
        health_problem["0"] = false
    }

    fun getUserBirthday(): String? {
        // The literal text "null" counts as missing, like an empty string. The fallback is January
        // 1 of the current year minus 22, so year Y gives "(Y-22)-01-01".
        return if (TextUtils.isEmpty(this.birthday) || "null" == this.birthday) {
            val calendar = Calendar.getInstance()
            String.format(
                "%d-01-01",
                calendar.get(Calendar.YEAR) - 22
            )
        } else {
            this.birthday
        }
    }

    fun checkBMI(): Boolean {
        val today = DateFormatUtils.date2string(
            Date(),
            "yyyy-MM-dd"
        )
        val ageBaby = DateFormatUtils.countDay(
            baby_birthday,
            today
        )
        val bmi = HealthDataArithmeticUtil.calculateBMI(latest_weight, height)
        // Both must hold: BMI in the half-open range [18.5, 24), and at least 60 days counted from
        // baby_birthday to today.
        return bmi >= 18.5 && bmi < 24 && ageBaby >= 60
    }

    fun checkAge(): Boolean {
        val currentDate = Date()
        val startDate: Date = DateFormatUtils.getYear(
            getUserBirthday(),
            18
        )
        val endDate: Date = DateFormatUtils.getYear(
            getUserBirthday(),
            40
        )
        // Both bounds are inclusive. The birthday comes from getUserBirthday, so an empty birthday
        // is judged against the default.
        return currentDate.time in (startDate.time..endDate.time)
    }

    fun getBeginDate(): String? {
        // The literal text "null" counts as missing, so an unset begin date falls back to today.
        return if (TextUtils.isEmpty(begin_date) || "null" == begin_date) {
            DateHelper.today()
        } else {
            this.begin_date
        }
    }

    fun hasWeightLossUnderNormalConditions(): Boolean {
        // sex_type "2" qualifies only while specialStage is "none", sex_type "1" qualifies at any
        // stage, and any other sex_type gives false.
        return (sex_type == "2" && specialStage == "none" && weight_golal == "loss") || (sex_type == "1" && weight_golal == "loss")
    }
}
