/*
 * Holds a User for the pregnancy form and pushes its pregnancy weight, due date and movement
 * answer to an IHealthInformationListener as display text. It takes edits back through
 * IPregnantListener and builds the request parameters from the result. The movement answer lives
 * in two fields kept in step: dueSportText is the label shown and dueSportValue is the code sent,
 * with 是, 否 and 不清楚 matching 1, 2 and 0. Set user, then call handleInfo, so that dueSportValue is
 * loaded before params is read.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.http.JsonParams
import com.veldatia.one.app.account.helper.callback.IHealthInformationListener
import com.veldatia.one.app.account.helper.callback.IPregnantListener
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager

class PregnantHelper(activity: Activity, var listener: IHealthInformationListener?) :
        BaseHelper(activity), IPregnantListener {

    var userProfile: UserProfile? = null
    var user: User? = null
    var dueSportText: String = ""
    var dueSportValue: String = ""

    /**
     * Null while user is null. It sends special_condition B, with the due date nested under
     * special_answers. pregnant_movement comes from dueSportValue, so it stays empty unless
     * handleInfo found a stored answer or setSport got a known label.
     */
    val params: JsonParams?
        get() = user?.let {
            val pa = JsonParams()
            pa.put("passport_token", UserRepository.getToken())
            pa.put("sex_type", it.sex_type)
            pa.put("birthday", it.birthday)
            pa.put("height", it.height.toString())
            pa.put("custom_latest_weight", NumberUtils.formatFloatWithOneDouble(it.latest_weight))
            val paMun = JsonParams()
            paMun.put("pregnancy_date", it.pregnancy_date)
            paMun.put("special_condition", "B")
            pa.put("before_pregnant_weight", NumberUtils.formatFloatWithOneDot(it.before_pregnant_weight))
            pa.put("special_answers", paMun)
            pa.put("pregnant_movement", dueSportValue)
            pa
        }

    fun handleInfo() {
        this.user?.run {
            // A stored weight of exactly zero counts as unset and shows the placeholder. Otherwise
            // the weight is converted by WeightUnitManager and gets its unit appended.
            if (this.before_pregnant_weight == 0.0f) {
                listener?.getPregnancyWeight("请设置")
            } else {
                listener?.getPregnancyWeight("${WeightUnitManager.getWeight(mActivity, this.before_pregnant_weight)} ${WeightUnitManager.weightUnit(
                        mActivity)}")
            }


            if (TextUtils.isEmpty(this.pregnancy_date)) {
                listener?.getDueDate("请设置")
            } else {
                listener?.getDueDate(this.pregnancy_date)
            }
            // An empty answer only resets the label; dueSportValue keeps what it had, so params
            // still sends any earlier code.
            if (TextUtils.isEmpty(this.pregnant_movement)) {
                this@PregnantHelper.dueSportText = "请设置"
                listener?.dueSport("请设置")
            } else {
                dueSportValue = this.pregnant_movement
                listener?.dueSport(replaceDueSport(this.pregnant_movement))
            }
        }
    }

    override fun getSport(): String? {
        return dueSportText
    }

    override fun setSport(data: String?) {
        data?.run {
            this@PregnantHelper.dueSportText = this
            // Any other label, such as the placeholder, changes the shown text but leaves
            // dueSportValue as it was.
            when (this) {
                "是" -> this@PregnantHelper.dueSportValue = "1"
                "否" -> this@PregnantHelper.dueSportValue = "2"
                "不清楚" -> this@PregnantHelper.dueSportValue = "0"
            }
        }
    }

    /**
     * An unknown code leaves dueSportText unchanged, so the listener gets the previous label,
     * which starts out empty.
     */
    private fun replaceDueSport(data: String): String {
        when (data) {
            "0" -> this@PregnantHelper.dueSportText = "不清楚"
            "1" -> this@PregnantHelper.dueSportText = "是"
            "2" -> this@PregnantHelper.dueSportText = "否"
        }
        return this@PregnantHelper.dueSportText
    }

    override fun setPregnancyWeight(weight: Float?) {
        user?.before_pregnant_weight = weight
    }

    /**
     * When the stored pre-pregnancy weight is zero, the latest weight is offered instead. For
     * example, 0.0 stored and 58.5 latest returns 58.5. A null user gives null.
     */
    override fun getPregnancyWeight(): Float? =
            if (this.user != null && this.user?.before_pregnant_weight == 0.0f) {
                this.user?.latest_weight
            } else {
                this.user?.before_pregnant_weight
            }

    override fun getDueDate(): String? = this.user?.pregnancy_date

    override fun setPregnancyDate(pregnancyDate: String?) {
        this.user?.pregnancy_date = pregnancyDate
    }

    fun getPregnancyData(): String? {
        return this.user?.pregnancy_date
    }

    /**
     * Clearing the listener means later handleInfo calls reach no listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }
}
