package com.veldatia.one.app.account.helper.callback

/**
 * Despite the get prefix, most of these methods take a value to display and return nothing. For
 * example, getHeight(height) sets the height.
 */
interface IHealthInformationListener {
    /**
     * 是否显示宝宝信息
     *
     * @param targetWeight targetWeight
     */
    fun showBaby(targetWeight: Boolean)

    /**
     * 保存数据成功
     */
    fun saveSuccess()

    /**
     * 设置分娩日期
     *
     * @param date date
     */
    fun getDueDate(date: String?)

    /**
     * 设置怀孕前体重
     *
     * @param weight weight
     */
    fun getPregnancyWeight(weight: String?)

    /**
     * 设置怀孕前要进行的运动
     *
     * @param data data
     */
    fun dueSport(data: String?)

    /**
     * 设置开始日期
     *
     * @param date date
     */
    fun getBeginDate(date: String?)

    /**
     * 设置宝宝生日
     *
     * @param date date
     */
    fun getBabyBirthday(date: String?)

    /**
     * 设置哺乳状况
     *
     * @param breastfeedingCondition breastfeedingCondition
     */
    fun getBreastfeedingCondition(breastfeedingCondition: String?)

    /**
     * 设置腹直肌
     *
     * @param data data
     */
    fun rectusAbdominis(data: String?)

    /**
     * 设置盆底肌
     *
     * @param pelvic_floor_muscle pelvic_floor_muscle
     */
    fun pelvicFloorMuscle(pelvic_floor_muscle: String?)

    /**
     * 设置开始体重
     *
     * @param weight weight
     */
    fun getBeginWeight(weight: String?)

    /**
     * 设置目标日期
     *
     * @param date date
     */
    fun getTargetDate(date: String?)

    /**
     * 设置生日
     *
     * @param birthday birthday
     */
    fun getBirthday(birthday: String?)

    /**
     * 设置体重目标
     *
     * @param phase phase
     */
    fun getWeightTarget(phase: String?)

    /**
     * 设置身高
     *
     * @param height height
     */
    fun getHeight(height: String?)

    /**
     * Receives the target weight as a nullable string for display.
     */
    fun getTargetWeight(weight: String?)

    /**
     * 设置当前体重
     *
     * @param weight weight
     */
    fun getLastWeight(weight: String?)

    /**
     * Receives gender as a nullable string, like the other display values.
     */
    fun getGender(gender: String?)

    /**
     * Receives the phase as a nullable string. loseFatStage below takes a separate stage value.
     */
    fun getPhase(phase: String?)

    /**
     * 显示减脂阶段
     *
     * @param lose_fat_stage lose_fat_stage
     */
    fun loseFatStage(lose_fat_stage: String?)

    /**
     * 显示健康目标管理
     *
     * @param visible visible
     */
    fun showHealthTargetManger(visible: Boolean)

    /**
     * 设置是否过敏
     *
     * @param visible visible
     * @param data    data
     */
    fun setAllergicCondition(visible: Boolean?, data: String?)

    /**
     * 设置是否有其他疾病
     *
     * @param visible visible
     * @param data    data
     */
    fun setSpecialCase(visible: Boolean?, data: String?)

    /**
     * 隐藏有无过敏与其他疾病
     */
    fun invisibleSpecialQuestion()
}
