/*
 * Works out the allergy and special-condition entries for a health information screen and pushes
 * them to an IHealthInformationListener. setUserProfile copies the user's illness list and
 * condition text, then requests the analysis info. The response drives isPay, which branches on
 * paid status and then on whether an evaluation exists before calling specialCase. The user
 * property must be assigned before setUserProfile, or its values are not copied. The hasPregnancy
 * flag and the cached condition text carry state from one specialCase call to the next.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity
import com.veldatia.core.util.extensionfunc.jointTextV1
import com.veldatia.one.app.account.helper.callback.IHealthInformationListener
import com.veldatia.one.app.account.net.cache.GetAnalysisInfoCache
import com.veldatia.one.app.account.net.request.GetAnalysisInfoRequest
import com.veldatia.one.app.common.net.RequestManager
import com.belnofen.common_library.base.helper.BaseHelper
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile
import com.veldatia.one.model.SmartNutritionAnalysis
import com.veldatia.one.model.SmartNutritionAnalysis.SmartAnalysisInfo
import com.belnofen.common_library.net.IResponseCallback

class EasyVipExclusiveInfoHelper(activity: Activity, listener: IHealthInformationListener?) : BaseHelper(activity) {

    private var requestManager: RequestManager? = null
    private var smartNutritionAnalysis: SmartNutritionAnalysis? = null
    private var userProfile: UserProfile? = null

    var user: User? = null

    /**
     * 特殊状况处理
     */
    private var specialConditionsArray: Array<String>? = emptyArray()
    /**
     * Condition text seen on an earlier specialCase pass; it is compared with the user's current
     * text to spot a switch to "pregnancy".
     */
    private var special_condition_text: String = "none"
    /**
     * Set when specialCase's first branch fires; a later pass that misses that branch clears it
     * and still reports "请设置" that once.
     */
    private var hasPregnancy: Boolean = false

    var listener: IHealthInformationListener? = listener


    fun setUserProfile(userProfile: UserProfile?) {
        this.userProfile = userProfile
        // The manager is created on the first call and reused on later ones.
        if (requestManager == null) {
            requestManager = RequestManager(mActivity)
        }

        // Copies only when user is already set; otherwise the earlier array and text are kept.
        user?.let {
            specialConditionsArray = it.illness_text
            special_condition_text = it.special_condition_text
        }

        requestManager?.request(mActivity, GetAnalysisInfoRequest(), GetAnalysisInfoCache(),
                object : IResponseCallback<SmartNutritionAnalysis> {
                    override fun response(response: SmartNutritionAnalysis?) {
                        // Stored before isPay reads it; a null response makes isPay report
                        // nothing.
                        smartNutritionAnalysis = response
                        isPay()
                    }
                }, false)


    }


    fun handleInfo() {

    }

    fun isPay() {
        // With no data nothing reaches the listener; unpaid users get a disabled allergy entry,
        // paid ones go on to the evaluation check.
        smartNutritionAnalysis?.data?.let {
            if (it.isPay) {
                vip(it)

            } else {
                noVip()
            }
        }
    }

    private fun noVip() {
        listener?.setAllergicCondition(false, null)
        specialCase()
    }

    private fun vip(it: SmartAnalysisInfo?) {
        it?.let {
            // Without an evaluation both entries show "无" and specialCase is not run.
            if (it.has_evaluated) {
                hasMeasurement()
            } else {
                noMeasurement()
            }
        }
    }

    /**
     * 无智能测量
     */
    private fun noMeasurement() {
        listener?.setAllergicCondition(true, "无")
        listener?.setSpecialCase(true, "无")
    }

    /**
     * 有智能测量
     */
    private fun hasMeasurement() {
        user?.let {
            // A non-empty allergy list is joined into one text, while null or empty shows "无";
            // either way specialCase follows, and a null user reports nothing.
            if (it.user_tags != null && it.user_tags.allergy_conditions != null && it.user_tags.allergy_conditions.isNotEmpty()) {
                listener?.setAllergicCondition(true, it.user_tags?.allergy_conditions?.jointTextV1())
                specialCase()
            } else {
                listener?.setAllergicCondition(true, "无")
                specialCase()
            }
        }
    }

    // ==============================特殊状况处理======================================================
    fun setSpecialConditionsArray(specialConditionsArray: Array<String>?) {
        // Overwritten by the user's illness_text on the next setUserProfile if user is set by
        // then.
        this.specialConditionsArray = specialConditionsArray
    }

    private fun specialCase() {
        // 是否设置特殊标识
        user?.let { userBean ->
            if (userBean.sex_type == "2" && userBean.special_condition_text == "pregnancy" && special_condition_text != "pregnancy") {
                hasPregnancy = true
                listener?.setSpecialCase(true, "请设置")
            } else {
                if (hasPregnancy) {
                    hasPregnancy = false
                    listener?.setSpecialCase(true, "请设置")
                } else if (specialConditionsArray != null && specialConditionsArray!!.isNotEmpty()) {
                    // Set when a female user in "pregnancy" lists "高血压" or "糖尿病", which shows
                    // "请设置" instead of the joined list. Example: ["高血压"] with pregnancy gives
                    // "请设置", while the same array for a male user gives the joined text.
                    var gdxy = false
                    if (userBean.sex_type == "2" && userBean.special_condition_text == "pregnancy") {
                        specialConditionsArray?.forEach { condition ->
                            if (condition == "高血压" || condition == "糖尿病") {
                                gdxy = true
                            }
                        }
                    }
                    if (gdxy) {
                        listener?.setSpecialCase(true, "请设置")
                    } else {
                        listener?.setSpecialCase(true, specialConditionsArray?.jointTextV1())
                    }

                } else {
                    listener?.setSpecialCase(true, "请设置")

                }
                // Caches the user's current text so the next call's first-branch comparison uses
                // it.
                val previousConditionText = special_condition_text
                special_condition_text = userBean.special_condition_text
                if (userBean.sex_type == "2" && userBean.special_condition_text == "pregnancy" && previousConditionText != "pregnancy") {
                    hasPregnancy = true
                }
            }
            Unit
        }

    }
    //==============================特殊状况处理======================================================

    override fun onDestroy() {
        super.onDestroy()
        // Callbacks that arrive after destroy, such as the analysis response, then reach no
        // listener, since every call goes through listener?.
        listener = null
    }
}
