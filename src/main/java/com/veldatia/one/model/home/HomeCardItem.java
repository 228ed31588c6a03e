/*
 * String keys for home card types, held only as constants; the class has no fields or methods.
 */
package com.veldatia.one.model.home;

/**
 * 荐品卡片对象封装
 */
public class HomeCardItem {


    public static final String CARD_BABY = "baby"; // 不孕三联
    public static final String CARD_PERIODS_RECORD = "periods_record"; // 月经记录
    public static final String CARD_SLEEP_RECORD = "sleep_record"; // 睡眠记录
    /**
     * Constant names and values do not always match: this one maps to measure_record and
     * POOP_RECORD maps to poo_record, so compare by value and not by name.
     */
    public static final String WAISTLINE_RECORD = "measure_record"; // 三围记录
    public static final String POOP_RECORD = "poo_record"; // 臭臭卡片
    public static final String WEIGHT_RECORD = "weight_record"; // 体重曲线
    public static final String WATER_RECORD = "water_record"; // 喝水卡片
    public static final String DIET_SPORT_RECORD = "diet_exercise_record"; // 饮食记录、运动记录卡片
    public static final String CARD_STEPS_RECORD = "steps_record"; // 步数记录
    public static final String HEALTH_HABIT = "health_habits"; // 打卡卡片
    /**
     * The same holds for SPORT_TRAIN, DINE_DIARY, ENERGY_TOOLS and SMART_ANALYSISPAY, whose values
     * are exercise, eating_notes, energy_manage and wisdom.
     */
    public static final String SPORT_TRAIN = "exercise"; // 运动训练卡片
    public static final String DIET_PLAN = "diet_plan";// 饮食计划
    public static final String DINE_DIARY = "eating_notes";// 饮食笔记
    public static final String PREPARE_PREGNANCY_LOG = "prepare_pregnancy_log";// 备孕
    public static final String ENERGY_TOOLS = "energy_manage";// 能量管理
    public static final String KEGEL_RECORD = "kegel_record"; // 凯格尔数据卡片
    public static final String SMART_ANALYSISPAY = "wisdom";// 智能体脂秤不孕三联卡片
}
