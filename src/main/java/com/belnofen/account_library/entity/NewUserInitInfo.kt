/*
 * Defines the answer codes of a new-user questionnaire and NewUserInitInfo, a mutable holder for
 * the answers. Several string fields are compared against these constants. Several answers are
 * maps from an option key to a Boolean, and the init methods fill each option with false. Helper
 * methods supply defaults for a blank birthday and begin date, and run eligibility checks on the
 * stored values.
 */
package com.belnofen.account_library.entity

import android.text.TextUtils
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.DateHelper
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import java.util.Calendar
import java.util.Date

//妊娠期高血压
const val HYPERTENSION_DURING_PREGNANCY = "妊娠期高血压"
//妊娠期糖尿病
const val GESTATIONAL_DIABETES = "妊娠期糖尿病"
// 贫血
const val DISEASE_ANEMIA = "贫血"
// 高血压
const val DISEASE_HYPERTENSION = "高血压"
// 糖尿病
const val DISEASE_DIABETES = "糖尿病"
// 便秘
const val DISEASE_CONSTIPATION = "便秘"
// 高血脂
const val DISEASE_HYPERLIPIDEMIA = "高血脂"
// 高尿酸
const val DISEASE_HYPELURICEMIA = "高尿酸"
// 甲亢
const val DISEASE_HYPERTHYREOSIS = "甲亢"
// 甲减
const val DISEASE_HYPOTHYROIDISM = "甲减"
// 无
const val DISEASE_EMPTY = "无"

// 增肌
const val TARGET_GAIN_MUSCLE = "muscle"
// 减脂
const val TARGET_LOSS_FAT = "loss"
// 保持现有体型
const val TARGET_KEEP_MUSCLE = "keep"

/**
 * 目前正在准备怀孕
 */
const val PERIOD_PRE_PREGNANT = "attempt_pregnancy"
/**
 * 处于孕期
 */
const val PERIOD_PREGNANT = "pregnancy"
/**
 * 处于哺乳期
 */
const val PERIOD_BREASTFEEDING = "breastfeeding"
/**
 * 无以上时间阶段
 */
const val PERIOD_EMPTY = "none"

// 顺产
const val EUTOCIA = "eutocia"
// 剖腹产
const val CESAREAN_SECTION = "cesarean_section"

/**
 * 进食障碍
 */
const val EATING_DISORDER = "进食障碍"

/**
 * initHealthProblem writes these same nine strings as literal keys into health_problem, so
 * changing a value here does not change the keys there.
 */
const val CONCERN_INTESTINAL = "2"

const val CONCERN_SLEEP = "4"

const val CONCERN_IMMUNITY = "6"

const val CONCERN_BEAUTY = "1"

const val CONCERN_BRAIN = "3"

const val CONCERN_EYES = "8"

const val CONCERN_PERIOD = "5"

const val CONCERN_HAIR = "7"

const val CONCERN_EMPTY = "0"

/**
 * 没有漏尿
 */
const val URINE_LEAKAGE_NULL = "无"

/**
 * 急迫性尿失禁
 * 在小便前，突然冲动性尿急漏尿
 */
const val URINE_LEAKAGE_ACUTE_IMPULSIVE = "在小便前，突然冲动性尿急漏尿"

/**
 * 压力性尿失禁
 * 弯腰或举起重物时漏尿
 */
const val URINE_LEAKAGE_WITH_FORCE = "弯腰或举起重物时漏尿"

/**
 * 压力性尿失禁
 * 咳嗽、打喷嚏、大笑时漏尿
 */
const val URINE_LEAKAGE_SHAKE = "咳嗽、打喷嚏、大笑时漏尿"

/**
 *  pregnancy_exercise
 */
const val PREGNANCY_EXERCISE_UNCLEAR = "0"
const val PREGNANCY_EXERCISE_YES = "1"
const val PREGNANCY_EXERCISE_NO = "2"

/**
 * breastfeeding_feed
 */
// 母乳
const val BREASTFEEDING_MILK = "1"
// 母乳和配方奶各半
const val BREASTFEEDING_HALF_MILK_HALF_POWDER = "2"
// 辅食为主，少量奶
const val BREASTFEEDING_MORE_FOOD_LESS_MILK = "3"
//适合辅食喂养 + 几近断奶
const val BREASTFEEDING_BEING_FOOD = "4"


//手指能并拢几只
//两指以内
const val FINGERS_WITHIN_TWO = "1"
//2-3只手指
const val FINGERS_TWO_THREE = "2"
//3只手指以上
const val FINGERS_THREE_OR_MORE = "3"

//最强一次力量
const val STRONG_MOVEMENT_FIRST = 3
const val STRONG_MOVEMENT_SECOND = 2
const val STRONG_MOVEMENT_THIRD = 1
const val STRONG_MOVEMENT_FOURTH = 0

//不清楚
const val RAS_UNCLEAR = "0"

//更喜欢的减重方式
//节食
const val PREFER_RESTRICTIVE_DIET = "1"
//动起来
const val PREFER_EXERCISE = "2"
//吃药
const val PREFER_MEDICINE = "3"
//其他
const val PREFER_OHTER = "0"

//符合条件 1
const val MEET_CONDITIONS_FIRST = 1
//符合条件 2
const val MEET_CONDITIONS_SECOND = 2
//符合条件 3
const val MEET_CONDITIONS_THIRD = 3
//符合条件 4
const val MEET_CONDITIONS_FOURTH = 4
//不符合条件 5
const val MEET_CONDITIONS_FIFTH = 0

/**
 * Values repeat across groups: "2" is UBER_EATS, PAY_TIME and FEMALE, among other codes above.
 * Compare a field only with constants from its own group.
 */
const val UBER_EATS = "2"
const val PAY_MONEY = "1"
const val PAY_TIME = "2"
const val PAY_BOTH = "3"
const val PAY_NOTHING = "4"
/**
 * sex_type holds these codes. Its default "1" equals MALE, and hasWeightLossUnderNormalConditions
 * compares against the same literals.
 */
const val MALE = "1"
const val FEMALE = "2"
const val COOK_MYSELF = "1"
const val HALF_COOK = "3"

/**
 * As a data class, equals, hashCode and copy cover every constructor property. copy is shallow, so
 * an instance and its copy share the four MutableMap fields.
 */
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
     * Sets the four URINE_LEAKAGE_* options to false, written as literal strings. It does this
     * only when the map is empty, so answers already set survive a second call.
     */
    fun initPelvicFloorMuscles() {
        if (this.pelvic_floor_muscles.isEmpty()) {
            this.pelvic_floor_muscles["咳嗽、打喷嚏、大笑时漏尿"] = false
            this.pelvic_floor_muscles["弯腰或举起重物时漏尿"] = false
            this.pelvic_floor_muscles["在小便前，突然冲动性尿急漏尿"] = false
            this.pelvic_floor_muscles["无"] = false
        }
    }

    /**
     * Uses the same empty-only guard. The keys "1", "2", "3" and "0" are the same strings as the
     * PREFER_* values.
     */
    fun initSecondBehaviorProblems() {
        if (this.second_behavior_problems.isEmpty()) {
            this.second_behavior_problems["1"] = false
            this.second_behavior_problems["2"] = false
            this.second_behavior_problems["3"] = false
            this.second_behavior_problems["0"] = false
        }
    }

    /**
     * There is no empty check here, so each call resets every listed key to false. specialStage
     * picks GESTATIONAL_DIABETES and HYPERTENSION_DURING_PREGNANCY, or DISEASE_DIABETES and
     * DISEASE_HYPERTENSION. The other pair is not removed, so a second call after specialStage
     * changes leaves both pairs in the map.
     */
    fun initDiseaseCondition() {
        if (specialStage == "pregnancy") {
            disease_condition["妊娠期糖尿病"] = false
            disease_condition["妊娠期高血压"] = false
        } else {
            disease_condition["糖尿病"] = false
            disease_condition["高血压"] = false
        }
        // These keys match the remaining DISEASE_* constants plus EATING_DISORDER, and are set
        // whatever the stage.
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
     * Sets all nine CONCERN_* codes to false with no empty check, which clears any earlier
     * selection for those keys.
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

    /**
     * A null, empty or literal "null" birthday falls back to the current year minus 22, formatted
     * as year-01-01. Any other value is returned unchanged and is not validated. checkAge relies
     * on this result.
     */
    fun getUserBirthday(): String? {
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

    /**
     * ageBaby comes from DateFormatUtils.countDay, between baby_birthday and today's yyyy-MM-dd
     * string. The check passes only when BMI is in [18.5, 24) and ageBaby is at least 60. A BMI of
     * exactly 24 fails; exactly 18.5 passes.
     */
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
        return bmi >= 18.5 && bmi < 24 && ageBaby >= 60
    }

    /**
     * Compares the current time, in epoch milliseconds, with two dates that
     * DateFormatUtils.getYear builds from the birthday with 18 and with 40. Both ends are
     * inclusive. A blank birthday goes through the getUserBirthday fallback first.
     */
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
        return currentDate.time in (startDate.time..endDate.time)
    }

    /**
     * Applies the same blank-or-"null" rule as getUserBirthday, falling back to
     * DateHelper.today().
     */
    fun getBeginDate(): String? {
        return if (TextUtils.isEmpty(begin_date) || "null" == begin_date) {
            DateHelper.today()
        } else {
            this.begin_date
        }
    }

    /**
     * Returns true only when weight_golal is "loss" (TARGET_LOSS_FAT) and either sex_type is "1",
     * or sex_type is "2" with specialStage "none". For example, sex "2" with stage "pregnancy" and
     * goal "loss" gives false. Any other sex_type value also gives false.
     */
    fun hasWeightLossUnderNormalConditions(): Boolean {
        return (sex_type == "2" && specialStage == "none" && weight_golal == "loss") || (sex_type == "1" && weight_golal == "loss")
    }
}
