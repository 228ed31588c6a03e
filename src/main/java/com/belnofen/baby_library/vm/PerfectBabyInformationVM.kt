/*
 * Holds the baby-profile inputs as observable values, checks them against an age derived from the
 * birthday, then sends either a create or an update request through BabyRecordRepository. The
 * screen calls the setters first, including setBirthday, because the checks in save read those
 * values and currentAge decides which of them are required. save sends babyId 0 down the create
 * path and any other id down the update path. Both paths show loading before the request and
 * report success by setting saveEvent.
 */
package com.belnofen.baby_library.vm

import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.utils.FastJsonUtils
import com.belnofen.baby_library.api.BabyRecordRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.BabyChangeSuccessEvent
import com.veldatia.one.model.AddBabyResult
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject
import java.util.Date

class PerfectBabyInformationVM : BHVM() {

    val gestationalWeek: SingleLiveEvent<Int> = SingleLiveEvent()

    val deliveryMethod: SingleLiveEvent<String> = SingleLiveEvent()

    val birthWeight: SingleLiveEvent<Float> = SingleLiveEvent()

    val currentLength: SingleLiveEvent<Float> = SingleLiveEvent()

    val currentWeight: SingleLiveEvent<Float> = SingleLiveEvent()

    val currentHeadCircumference: SingleLiveEvent<Float> = SingleLiveEvent()

    /**
     * Age in years, only set by setBirthday. While it is null the submission checks pass without
     * requiring any field.
     */
    val currentAge: SingleLiveEvent<Float> = SingleLiveEvent()

    /**
     * Observers get the saved baby's data. The create path sets its extra flag to true and adds
     * the month value.
     */
    val saveEvent: SingleLiveEvent<BabyChangeSuccessEvent> = SingleLiveEvent()


    // Guards against submitting the same new baby twice
    var whetherSave = true

    fun setGestationalWeek(gestationalWeek: Int) {
        this.gestationalWeek.value = gestationalWeek
    }

    fun setDeliveryMethod(deliveryMethod: String?) {
        this.deliveryMethod.value = deliveryMethod
    }

    fun setBirthWeight(weight: Float) {
        birthWeight.value = weight
    }

    fun setCurrentLength(length: Float) {
        currentLength.value = length
    }

    fun setCurrentWeight(weight: Float) {
        currentWeight.value = weight
    }

    fun setCurrentHeadCircumference(headCircumference: Float) {
        currentHeadCircumference.value = headCircumference
    }


    fun setBirthday(birthday: String?) {
        val s = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
        // The result of countDay between the birthday and today's yyyy-MM-dd string is divided by
        // 365f, so 1095 gives 3.0 and 1277 gives about 3.5.
        currentAge.value = DateFormatUtils.countDay(birthday, s) / 365f
    }


    fun save(
        babyId: Int,
        name: String?,
        sex: String?,
        birthday: String?,
        avatarUrl: String?,
    ) {
        // A failed check has already shown its own toast, so save simply stops.
        if (!checkSubmissionConditions()) return

        if (babyId == 0) {
            addBaby(name, sex, birthday)
        } else {
            perfectBabyInformation(babyId, name, avatarUrl)
        }
    }


    private fun addBaby(
        name: String?,
        sex: String?,
        birthday: String?,
    ) {

        showLoading()
        startForContext {

            // Only that exact string maps to natural, null stays null, and every other value maps
            // to caesarean.
            val delivery = when (deliveryMethod.value) {
                "顺产" -> "natural"
                null -> null
                else -> "caesarean"
            }

            if (whetherSave) {
                whetherSave = false
                BabyRecordRepository.postAddBaby(
                    it,
                    name,
                    sex,
                    birthday,
                    gestationalWeek.value,
                    delivery,
                    birthWeight.value,
                    currentLength.value,
                    currentWeight.value,
                    currentHeadCircumference.value,
                    object : OkHttpCallback() {

                        override fun ok(jsonObject: JSONObject?) {
                            super.ok(jsonObject)
                            if (jsonObject == null) return
                            val result =
                                FastJsonUtils.fromJson(jsonObject, AddBabyResult::class.java)
                            // Nothing is published when the parsed body or its result is null.
                            // Loading then stays up until onFinish.
                            result?.result?.let {
                                // Dismissed before saveEvent, whose observer shows a loading
                                // indicator of its own on the new-user guide path.
                                dismissLoading()
                                saveEvent.value = BabyChangeSuccessEvent(
                                    name,
                                    it.id,
                                    it.growth_report_url,
                                    it.avatar_url,
                                    it.sex,
                                    true,
                                    it.month
                                )
                            }
                        }

                        override fun fail(error: String?) {
                            // Lets a later save send the create request again after a failure.
                            whetherSave = true
                        }

                        override fun onFinish() {
                            // On success, ok has already dismissed loading and set saveEvent, so
                            // this check keeps loading from being dismissed twice.
                            if (saveEvent.value == null) {
                                dismissLoading()
                            }
                        }
                    })
            } else {
                dismissLoading()
            }
        }
    }

    private fun perfectBabyInformation(babyId: Int, name: String?, avatarUrl: String?) {
        // save only routes nonzero ids here, so this return is never reached through save.
        if (babyId == 0) return

        showLoading()
        startForContext {
            // Same mapping as in addBaby. Both copies have to stay in step.
            val delivery = when (deliveryMethod.value) {
                "顺产" -> "natural"
                null -> null
                else -> "caesarean"
            }

            BabyRecordRepository.putModifyBabyInfo(
                it,
                babyId,
                avatarUrl,
                name,
                gestationalWeek.value,
                delivery,
                birthWeight.value,
                currentLength.value,
                currentWeight.value,
                currentHeadCircumference.value,
                object : OkHttpCallback() {

                    override fun ok(jsonObject: JSONObject?) {

                        if (jsonObject == null) return
                        // optInt gives 0 when the field is missing, so a body without it counts as
                        // a failure and shows the toast.
                        val success = jsonObject.optInt("success")
                        val result = FastJsonUtils.fromJson(jsonObject, AddBabyResult::class.java)

                        if (success == 1) {
                            result?.result?.let {
                                // Uses the babyId passed in rather than an id from the response.
                                saveEvent.value = BabyChangeSuccessEvent(
                                    name,
                                    babyId,
                                    it.growth_report_url,
                                    it.avatar_url,
                                    it.sex
                                )
                            }
                        } else {
                            BHToastUtil.show("保存失败")
                        }
                    }

                    override fun onFinish() {
                        // Runs after both success and failure, so loading is always dismissed
                        // here.
                        dismissLoading()
                    }
                })
        }
    }


    private fun checkSubmissionConditions(): Boolean {
        // Without a known age nothing is required
        val age = currentAge.value ?: return true
        // With an age of 2.5, gestational week, delivery method and birth weight are checked in
        // that order, and then length and weight. With an age of 6, only length and weight are
        // required.
        if (age <= 4) {
            if (gestationalWeek.value == null) {
                BHToastUtil.show("请选择出生孕周")
                return false
            }
            if (deliveryMethod.value == null) {
                BHToastUtil.show("请选择分娩方式")
                return false
            }
            if (birthWeight.value == null) {
                BHToastUtil.show("请输入出生体重")
                return false
            }
        }
        if (age > 3 && currentLength.value == null) {
            BHToastUtil.show("请输入当前身高")
            return false
        }
        // Applies at every age, so length is required whenever age is known.
        if (currentLength.value == null) {
            BHToastUtil.show("请输入当前身长")
            return false
        }
        if (currentWeight.value == null) {
            BHToastUtil.show("请输入当前体重")
            return false
        }

        return true
    }
}
