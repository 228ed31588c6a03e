/*
 * Holds the breastfeeding-stage answers for a User and converts between the Chinese display texts
 * shown to the listener and the codes "0" to "3" sent in requests. handleInfo reads the user's
 * stored values and pushes display text, or the "请设置" placeholder, to the
 * IHealthInformationListener. The IBreastfeedingListener setters turn user picks back into codes,
 * and getParams packs those codes and the user fields into a JsonParams body. Pelvic-floor codes
 * and the diastasis code are mirrored into companion fields that every instance shares. user must
 * be assigned before handleInfo, getParams or the user-backed setters have any effect.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.extensionfunc.joinTextV1
import com.veldatia.one.app.account.helper.callback.IBreastfeedingListener
import com.veldatia.one.app.account.helper.callback.IHealthInformationListener
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile
import com.belnofen.common_library.utils.NumberUtils

class BreastfeedingHelper(activity: Activity, var listener: IHealthInformationListener?) : BaseHelper(activity), IBreastfeedingListener {

    /**
     * All profile fields come from here; while it is null, handleInfo does nothing, getParams
     * returns null and the user-backed getters return null.
     */
    var user: User? = null

    var userProfile: UserProfile? = null

    /**
     * 盆底肌紧张程度 ["0":"无" ,"1":"咳嗽、打喷嚏、大笑时漏尿","2":"弯腰或举起重物时漏尿","3":"在小便前，突然冲动性尿急漏尿"]
     */
    val pelvicFloorMuscleList = mutableListOf<String>()
    /**
     * Codes for the pelvic-floor answers; the same array reference is also put into the companion
     * field, so edits made in place show through both.
     */
    var pelvicFloorMuscleArray: Array<String>? = null

    /**
     * 腹直肌间隙 ["0":"不清楚" ,"1":"2指以内","2":"2-3指","3":"3指以上"]
     */
    var rectusAbdominisValue: String = "0"
    /**
     * Display text that pairs with rectusAbdominisValue; either a picked text, a text derived from
     * a stored code, or the placeholder.
     */
    var rectusAbdominisText: String = ""


    /**
     * Rewrites the passed array in place from texts into codes, so ["无","弯腰或举起重物时漏尿"] becomes
     * ["0","2"], then rebuilds pelvicFloorMuscleList from those codes; a text that matches no case
     * stays as it is and then drops out of the list.
     */
    override fun setPelvicFloorMuscle(data: Array<String>?) {
        data?.let {
            pelvicFloorMuscleArray = data
            BreastfeedingHelper.pelvicFloorMuscleArray = pelvicFloorMuscleArray
            pelvicFloorMuscleArray?.forEachIndexed { index, s ->
                when (s) {
                    "无" -> {
                        pelvicFloorMuscleArray!![index] = "0"
                    }
                    "咳嗽、打喷嚏、大笑时漏尿" -> {
                        pelvicFloorMuscleArray!![index] = "1"
                    }
                    "弯腰或举起重物时漏尿" -> {
                        pelvicFloorMuscleArray!![index] = "2"
                    }
                    "在小便前，突然冲动性尿急漏尿" -> {
                        pelvicFloorMuscleArray!![index] = "3"
                    }
                }
            }
            replacePelvicFloorMuscle(pelvicFloorMuscleArray)
        }

    }

    /**
     * Stores the picked text and maps it to a code; an unknown text keeps the previous code, so
     * the text and the code can then differ.
     */
    override fun setRectusAbdominis(data: String?) {
        data?.let {
            rectusAbdominisText = it
            when (it) {
                "不清楚" -> {
                    rectusAbdominisValue = "0"
                }
                "2指以内" -> {
                    rectusAbdominisValue = "1"
                }
                "2-3指" -> {
                    rectusAbdominisValue = "2"
                }
                "3指以上" -> {
                    rectusAbdominisValue = "3"
                }
            }
            /**
             * 全局变量需要赋值
             */
            BreastfeedingHelper.rectusAbdominisValue = rectusAbdominisValue
        }
    }

    override fun getRectusAbdominis(): String? = rectusAbdominisText

    /**
     * Returns the display texts as a new array; after handleInfo finds no stored answer this is
     * ["请设置"].
     */
    override fun getPelvicFloorMuscle(): Array<String>? = pelvicFloorMuscleList.toTypedArray()

    /**
     * Builds the request from user fields plus the locally held codes. baby_birthday and the fixed
     * special_condition "C" go into a nested special_answers object.
     */
    fun getParams(): JsonParams? {
        user?.let {
            val params = JsonParams()
            params.put("passport_token", UserRepository.getToken())
            params.put("sex_type", it.sex_type)
            params.put("birthday", it.birthday)
            params.put("height", it.height.toString())
            params.put("custom_latest_weight", NumberUtils.formatFloatWithOneDouble(it.latest_weight))
            val jsonParams = JsonParams()
            jsonParams.put("baby_birthday", it.baby_birthday)
            jsonParams.put("special_condition", "C")
            params.put("breast_feeding_condition", it.breast_feeding_condition)
            params.put("special_answers", jsonParams)
            params.put("before_pregnant_weight", NumberUtils.formatFloatWithOneDot(it.before_pregnant_weight))
            params.put("pelvic_floor_muscle", pelvicFloorMuscleArray)
            params.put("diastasis_recti_abdominis", rectusAbdominisValue)
            return params
        }
        return null
    }

    /**
     * Pushes each stored answer to the listener as display text, using "请设置" when it is empty;
     * stored codes are also copied into the local and companion fields, so getParams sends them
     * unless a setter changes them.
     */
    fun handleInfo() {
        user?.let {
            if (TextUtils.isEmpty(it.baby_birthday)) {
                listener?.getBabyBirthday("请设置")
            } else {
                listener?.getBabyBirthday(it.baby_birthday)
            }
            // A null condition makes the safe call yield null, which TextUtils.isEmpty treats as
            // empty.
            if (TextUtils.isEmpty(it.breast_feeding_condition?.toString())) {
                listener?.getBreastfeedingCondition("请设置")
            } else {
                it.breast_feeding_condition?.let { breastfeeding ->
                    listener?.getBreastfeedingCondition(getBreastfeedingConditionText(breastfeeding))
                }
            }
            val pelvicFloorMuscle = it.pelvic_floor_muscle
            if (pelvicFloorMuscle != null && pelvicFloorMuscle.isNotEmpty()) {
                pelvicFloorMuscleArray = pelvicFloorMuscle
                BreastfeedingHelper.pelvicFloorMuscleArray = pelvicFloorMuscleArray
                listener?.pelvicFloorMuscle(replacePelvicFloorMuscle(pelvicFloorMuscle))
            } else {
                // With no stored codes, the list gets the placeholder entry and
                // pelvicFloorMuscleArray keeps its earlier value.
                pelvicFloorMuscleList.add("请设置")
                listener?.pelvicFloorMuscle("请设置")
            }
            if (TextUtils.isEmpty(it.diastasis_recti_abdominis)) {
                // Only the text changes here; rectusAbdominisValue keeps its current value, which
                // is "0" by default.
                rectusAbdominisText = "请设置"
                listener?.rectusAbdominis("请设置")
            } else {
                rectusAbdominisValue = it.diastasis_recti_abdominis
                BreastfeedingHelper.rectusAbdominisValue = rectusAbdominisValue
                listener?.rectusAbdominis(replaceRectusAbdominis(rectusAbdominisValue))
            }
        }

    }

    /**
     * Maps a code from "0" to "3" to its text and returns it; a null or unknown code returns
     * whatever text was there before.
     */
    private fun replaceRectusAbdominis(diastasis: String?): String {
        diastasis?.let {
            when (it) {
                "0" -> {
                    rectusAbdominisText = "不清楚"
                }
                "1" -> {
                    rectusAbdominisText = "2指以内"
                }
                "2" -> {
                    rectusAbdominisText = "2-3指"
                }
                "3" -> {
                    rectusAbdominisText = ("3指以上")
                }
            }
        }
        return rectusAbdominisText

    }

    /**
     * Clears the display list and refills it from the codes, skipping unknown ones, then returns
     * the list joined through joinTextV1.
     */
    private fun replacePelvicFloorMuscle(pelvicFloorMuscle: Array<String>?): String {
        pelvicFloorMuscleList.clear()
        pelvicFloorMuscle?.forEach {
            when (it) {
                "0" -> {
                    pelvicFloorMuscleList.add("无")
                }
                "1" -> {
                    pelvicFloorMuscleList.add("咳嗽、打喷嚏、大笑时漏尿")
                }
                "2" -> {
                    pelvicFloorMuscleList.add("弯腰或举起重物时漏尿")
                }
                "3" -> {
                    pelvicFloorMuscleList.add("在小便前，突然冲动性尿急漏尿")
                }

            }
        }
        return pelvicFloorMuscleList.joinTextV1()
    }

    /**
     * Codes "1" to "4" map to feeding descriptions; null or any other code gives an empty string.
     */
    override fun getBreastfeedingConditionText(breastfeeding: String?): String? {
        breastfeeding?.let {
            return when (it) {
                "1" -> "纯母乳"
                "2" -> "母乳为主，少量辅食"
                "3" -> "少量母乳，辅食为主"
                "4" -> "断奶，未哺乳"
                else -> ""
            }
        }
        return ""
    }

    /**
     * Writes straight onto user, so it does nothing while user is null.
     */
    override fun setBreastfeedingCondition(breastfeedingCondition: String?) {
        user?.breast_feeding_condition = breastfeedingCondition
    }

    override fun getBreastfeedingCondition(): String? {
        return user?.breast_feeding_condition
    }

    /**
     * Compares user.showHealthTargetManager() before and after the change; if the two are equal
     * the listener gets showBaby, otherwise it gets showHealthTargetManger, each with the new
     * result.
     */
    override fun setBabyBirthday(babyBirthday: String?) {
        user?.let {
            val before = it.showHealthTargetManager()
            it.baby_birthday = babyBirthday
            val after = it.showHealthTargetManager()
            if (before == after) {
                listener?.showBaby(it.showHealthTargetManager())
            } else {
                listener?.showHealthTargetManger(it.showHealthTargetManager())

            }
        }
    }

    override fun getBabyBirthday(): String? {
        return user?.baby_birthday
    }

    /**
     * Shared by all instances, so the last helper to write a value wins; this class writes these
     * fields but never reads them.
     */
    companion object {

        var pelvicFloorMuscleArray: Array<String>? = null

        var rectusAbdominisValue: String = "0"

    }

    /**
     * Drops the listener so later calls on this helper notify nobody.
     */
    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }


}
