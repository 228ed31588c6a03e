/*
 * Shows and edits a user's basic health data for a screen that talks through
 * IHealthInformationListener. handleInfo formats gender, birthday, height and latest weight and
 * pushes them out. The IHealthBasicInformationListener overrides write edits back onto the shared
 * user object. Weight edits also reset the target entries once the goal is passed. Switching to
 * male hides special questions tied to female conditions.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity
import com.veldatia.one.app.account.helper.callback.IHealthBasicInformationListener
import com.veldatia.one.app.account.helper.callback.IHealthInformationListener
import com.belnofen.common_library.base.helper.BaseHelper
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager

class HealthBasicInformationHelper(activity: Activity, listener: IHealthInformationListener?)
 : BaseHelper(activity) ,
        IHealthBasicInformationListener {
    var user: User? = null
    var userProfile: UserProfile? = null
    var listener: IHealthInformationListener? = listener

    fun handleInfo() {
        user?.let {
            if (it.isMale()) {
                listener?.getGender("男")
            } else {
                listener?.getGender("女")
            }
            listener?.getBirthday(it.birthday)
            // Height gets the "厘米" suffix; weight is converted to the chosen unit, formatted to
            // one decimal and followed by that unit's label.
            listener?.getHeight(it.getHeight().toString() + " " + "厘米")
            listener?.getLastWeight(NumberUtils.formatFloatWithOneDot(
                    WeightUnitManager.getWeight(mActivity, it.latest_weight)) + " " + WeightUnitManager.weightUnit(mActivity))
        }
    }

    
    override fun setGender(gender: String?) {
        // Null is ignored; "男" goes through femaleToMale, and any other value sets sex_type "2".
        if (gender != null) {
            if (gender == "男") {
                femaleToMale()
            } else {
                user?.let {
                    it.sex_type = "2"
                }

            }

        }
    }

    
    override fun setBirthday(birthday: String?) {
        if (birthday != null) {
            user?.let {
                it.birthday = birthday
            }
        }
    }

    
    override fun getBirthday(): String? {
        user?.let {
            // Returns the user's getBirthday() result, not the raw birthday field set above.
            return it.getBirthday()
        }
        return null
    }

    
    override fun setHeight(height: Float?) {
        if (height != null) {
            val height1 = height.toFloat()
            user?.let {
                it.height = height1
            }
        }
    }

    
    override fun getHeight(): Float? {
        user?.let {
            return it.height
        }
        return null
    }

    
    override fun setLastWeight(lastWeight: Float?) {
        if (lastWeight != null) {
            val lastWeight1 = lastWeight.toFloat()
            user?.let {
                // The weight is stored only when userProfile and its target_type_text are
                // non-null. Example: goal "loss", target 60, new weight 58 ≤ 60 resets target
                // weight and date to "请设置"; for "muscle" the check is ≥.
                userProfile?.target_type_text?.let { target_type_text ->
                    if (target_type_text == "loss") {
                        if (lastWeight1 <= it.target_weight) {
                            listener?.getTargetWeight("请设置")
                            listener?.getTargetDate("请设置")
                        }
                    } else if (target_type_text == "muscle") {
                        if (lastWeight1 >= it.target_weight) {
                            listener?.getTargetWeight("请设置")
                            listener?.getTargetDate("请设置")
                        }
                    }
                    it.latest_weight = lastWeight1
                }

            }
        }
    }

    
    override fun getLastWeight(): Float? {
        user?.let {
            return it.latest_weight
        }
        return null
    }

    private fun femaleToMale() {
        user?.let {
            // Only a current female (sex_type "2") is switched to "1"; the special question is
            // hidden only for "breastfeeding", "pregnant" or "pre_pragnant".
            if (it.sex_type != null && it.sex_type == "2") {
                it.sex_type = "1"
                userProfile?.special_condition_text?.let { text ->
                    if (text == "breastfeeding" || text == "pregnant" || text == "pre_pragnant") {
                        listener?.invisibleSpecialQuestion()
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Later calls then send nothing, since every use goes through listener?.
        listener = null
    }
}
