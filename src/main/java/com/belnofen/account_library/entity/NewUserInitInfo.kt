package com.belnofen.account_library.entity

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
 * Concern codes are strings, and their numbers do not follow declaration order. "0" is reserved
 * for CONCERN_EMPTY.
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
/**
 * These follow PREGNANCY_EXERCISE_UNCLEAR = "0" and are compared as strings, not numbers.
 */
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
/**
 * These are Int scores that count down from 3 for the first to 0 for the fourth. Most other codes
 * in this file are String.
 */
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
 * Values repeat across groups: UBER_EATS, PAY_TIME and FEMALE are all "2". A code means something
 * only together with the field it belongs to.
 */
const val UBER_EATS = "2"
const val PAY_MONEY = "1"
const val PAY_TIME = "2"
const val PAY_BOTH = "3"
const val PAY_NOTHING = "4"
const val MALE = "1"
const val FEMALE = "2"
const val COOK_MYSELF = "1"
const val HALF_COOK = "3"
