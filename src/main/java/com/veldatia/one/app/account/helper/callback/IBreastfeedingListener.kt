/*
 * Declares setters and getters for breastfeeding condition, rectus abdominis, pelvic floor muscle
 * and baby birthday, plus a lookup from a breastfeeding value to text.
 */
package com.veldatia.one.app.account.helper.callback

interface IBreastfeedingListener {
    fun setBreastfeedingCondition(breastfeedingCondition: String?)

    fun getBreastfeedingCondition(): String?

    fun setRectusAbdominis(data: String?)

    fun getRectusAbdominis(): String?

    fun setPelvicFloorMuscle(data: Array<String>?)

    /**
     * Pelvic floor data is an array of strings, unlike the single-string fields.
     */
    fun getPelvicFloorMuscle(): Array<String>?

    fun setBabyBirthday(babyBirthday: String?)

    fun getBabyBirthday(): String?

    fun getBreastfeedingConditionText(breastfeeding: String?): String?

}
