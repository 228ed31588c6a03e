/*
 * Holds the editable profile of one baby as one-shot live events that a screen observes, and saves
 * changes back to the server. getBabyInfo loads the record, and processingInformation parses it
 * into babyItemInformation and pushes each field into its event. The setters write one event and
 * then call modifyBabyBasicInformation, which sends the current values of all the events together,
 * so each save carries whatever the events hold at that moment. An avatar change uploads the image
 * through QiniuUploader first and then saves with the resulting URL. Parent heights live in their
 * own events and go to a separate predict-height call only when both are known.
 */
package com.belnofen.baby_library.vm

import android.arch.lifecycle.LifecycleOwner
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import com.veldatia.core.app.AppBuild
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.utils.FastJsonUtils
import com.belnofen.baby_library.api.BabyRecordRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.BabyOperatingEvent
import com.belnofen.common_library.model.UpdatePredictHeightBody
import com.belnofen.common_library.model.family.HeightPredictData
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.repository.AccountRepository
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.conversionHeight
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import org.json.JSONObject

class BabyInformationVM : BHVM() {

    //性别
    val sexData = SingleLiveEvent<String>()

    //姓名
    val nameData = SingleLiveEvent<String>()

    // 生日
    val birthdayData = SingleLiveEvent<String>()

    //孕周
    val gestationalWeek = SingleLiveEvent<Int>()

    //分娩方式
    val deliveryMethod = SingleLiveEvent<String>()

    //出生体重
    val birthWeight = SingleLiveEvent<Float>()

    //头像
    var avatarUrl = SingleLiveEvent<String>()

    /**
     * Filled from body_info of the loaded record for display only; a save sends the measurements
     * from babyItemInformation, not this value.
     */
    var currentHeight = SingleLiveEvent<String>()

    var currentWeight = SingleLiveEvent<String>()

    var currentHead = SingleLiveEvent<String>()

    /**
     * Last successfully parsed record; stays null until a load succeeds, and in that case a save
     * sends height, weight and head as null.
     */
    private var babyItemInformation: BabyItemInformation? = null

    //删除宝宝
    var deleteBabyEvent = SingleLiveEvent<Boolean>()

    /**
     * Set to true only when prediction data exists and reports that a height prediction has been
     * done.
     */
    var showParentInfo = SingleLiveEvent<Boolean>() //显示父母身高

    //父亲身高
    var fatherHeightEvent = SingleLiveEvent<String>()

    //母亲身高
    var motherHeightEvent = SingleLiveEvent<String>()

    /**
     * Becomes true once a load response has been parsed; a null body leaves it unchanged.
     */
    var isFinish: Boolean = false

    private var predictData: HeightPredictData? = null

    /**
     * The prediction call gets the new father height directly and the mother height already held,
     * so it is skipped until a mother height is known; the event is updated either way.
     */
    fun updateFatherHeight(fatherHeight: String?, babyId: Int,
            activity: AppCompatActivity) {
        updatePredictHeight(fatherHeight, motherHeightEvent.value, babyId, activity)
        fatherHeightEvent.value = fatherHeight
    }

    /**
     * Mirror of updateFatherHeight: the prediction call needs a father height already stored in
     * fatherHeightEvent.
     */
    fun updateMotherHeight(motherHeight: String?, babyId: Int,
            activity: AppCompatActivity) {
        updatePredictHeight(fatherHeightEvent.value, motherHeight, babyId, activity)
        motherHeightEvent.value = motherHeight
    }

    /**
     * Null data, or data without a finished prediction, hides the parent section and leaves both
     * height events as they were.
     */
    fun setHeightPredictData(predictData: HeightPredictData?) {
        this.predictData = predictData
        when {
            predictData == null -> showParentInfo.value = false
            predictData.has_done_height_predict -> {
                showParentInfo.value = true
                fatherHeightEvent.value = predictData.father_height
                motherHeightEvent.value = predictData.mother_height
            }
            else -> showParentInfo.value = false
        }
    }

    /**
     * An id of 0 means there is no baby to load, so it returns before showLoading and no spinner
     * is left open.
     */
    fun getBabyInfo(babyId: Int) {
        if (babyId == 0) {
            return
        }
        showLoading()
        startForContext { activity ->
            BabyRecordRepository.getBabyItemInfo(activity, babyId,
                    object : OkHttpCallback() {
                        override fun ok(json: JSONObject?) {
                            json ?: return
                            processingInformation(json)
                            // False after a good load tells observers the baby still exists;
                            // deleteBaby sets it to true.
                            deleteBabyEvent.setValue(false)
                            isFinish = true
                        }

                        override fun onFinish() {
                            super.onFinish()
                            dismissLoading()
                        }

                        override fun fail(message: String?) {
                            super.fail(message)
                            Log.e("getBabyInfo", "---->$message")
                        }
                    })
        }
    }

    /**
     * If parsing yields null it returns early, keeping the previous record and every event
     * unchanged.
     */
    internal fun processingInformation(json: JSONObject) {
        val information = FastJsonUtils.fromJson(json, BabyItemInformation::class.java)
        information ?: return
        babyItemInformation = information

        babyItemInformation?.also {
            // Any value other than exactly "male", including null, is shown as female.
            sexData.value = if (TextUtils.equals("male", it.sex)) "male" else "female"
            avatarUrl.value = it.avatar_url
            nameData.value = it.name
            birthdayData.value = DateFormatUtils.string2String(it.birthday,
                    "yyyy-MM-dd")
            // Zero or negative days mean not recorded, so the event gets null rather than 0.
            if (it.pregnant_days > 0) {
                gestationalWeek.value = it.pregnant_days
            } else {
                gestationalWeek.value = null
            }

            deliveryMethod.value = it.childbirth_text
            // A positive weight is re-parsed from its string form through NumberUtils; zero or
            // negative is published as null, meaning not recorded.
            if (it.birth_weight > 0) {
                birthWeight.value =
                    NumberUtils.safeParseFloatWithOneDot(it.birth_weight.toString())
            } else {
                birthWeight.value = null
            }

            currentHeight.value = it.body_info.last_height
            currentWeight.value = it.body_info.last_weight
            currentHead.value = it.body_info.last_head_length
        }
    }

    /**
     * Sends every basic field from the current event values; avatar is null when called from the
     * setters and the upload URL when called after an avatar upload.
     */
    fun modifyBabyBasicInformation(babyId: Int, avatar: String?) {
        if (babyId == 0) {
            return
        }
        showLoading()
        startForContext { activity ->
            val pregnant_way: String? = when (deliveryMethod.value) {
                "顺产" -> "natural"
                null -> null
                else -> "caesarean"
            }

            // Only positive measurements are sent, so 0 or a missing record gives null for that
            // field.
            var height: Float? = null
            var weight: Float? = null
            var head: Float? = null
            babyItemInformation?.apply {
                if (this.height > 0) {
                    height = this.height
                }

                if (this.weight > 0) {
                    weight = this.weight
                }
                if (this.head_length > 0) {
                    head = this.head_length
                }
            }


            BabyRecordRepository.putModifyBabyInfo(
                    activity, babyId,
                    avatar, nameData.value,
                    gestationalWeek.value, pregnant_way,
                    birthWeight.value, height, weight, head,
                    object : OkHttpCallback() {
                        override fun ok(json: JSONObject?) {
                            json ?: return
                            // A missing or non-numeric "success" key reads as 0 and is treated as
                            // a failed save.
                            if (json.optInt("success") == 1) {

                                // Broadcasts the saved name, id, avatar and sex tagged "correct"
                                // so that other EventBus subscribers can refresh.
                                EventBus.getDefault()
                                        .post(
                                                BabyOperatingEvent(
                                                        "correct", nameData.value,
                                                        babyId, "", avatar,
                                                        sexData.value, false
                                                )
                                        )
                            } else {
                                BHToastUtil.show("保存失败")
                            }
                        }

                        override fun onFinish() {
                            dismissLoading()
                        }
                    })
        }
    }

    /**
     * A null Uri is ignored; the Uri's path is used as the local file to upload.
     */
    fun uploadAvatarUri(babyId: Int, imageUri: Uri?) {
        imageUri ?: return
        showLoading()
        val filePath = imageUri.path
        QiniuUploader.upload(AppBuild.getApplication(), QiniuConfig.Prefix.one,
                object : UploadHandler {
                    override fun onSuccess(models: List<QiniuModel>?) {
                        // An empty result skips both the avatar update and the save.
                        if (models == null || models.isEmpty()) return
                        // The public URL is the space domain followed by the key of the first
                        // uploaded file.
                        val url = QiniuConfig.getSpaceDomain() + models[0].key
                        avatarUrl.value = url

                        // This save shows its own loading indicator while the upload's onFinish
                        // dismisses the first one.
                        modifyBabyBasicInformation(babyId, url)
                    }

                    override fun onError(msg: String) {
                        BHToastUtil.show(msg)
                    }

                    override fun onFinish() {
                        dismissLoading()
                    }
                }, filePath)
    }

    /**
     * The event is written before the save because modifyBabyBasicInformation reads the event
     * values, not its parameters.
     */
    fun setGestationalWeek(babyId: Int, gestationalWeek: Int?) {
        this.gestationalWeek.value = gestationalWeek
        modifyBabyBasicInformation(babyId, null)
    }

    fun setDeliveryMethod(babyId: Int, deliveryMethod: String?) {
        this.deliveryMethod.value = deliveryMethod
        modifyBabyBasicInformation(babyId, null)
    }

    fun setBirthWeight(babyId: Int, weight: Float) {
        birthWeight.value = weight
        modifyBabyBasicInformation(babyId, null)
    }

    /**
     * Observers of deleteBabyEvent get true only when the server reports success == 1; anything
     * else shows a toast.
     */
    fun deleteBaby(babyId: Int) {
        if (babyId == 0) {
            return
        }
        showLoading()
        startForContext { activity ->

            BabyRecordRepository.deleteBaby(activity, babyId, object : OkHttpCallback() {
                override fun ok(json: JSONObject?) {
                    json ?: return
                    if (json.optInt("success") == 1) {
                        deleteBabyEvent.value = true
                    } else {
                        BHToastUtil.show("删除失败")
                    }
                }

                override fun onFinish() {
                    dismissLoading()
                }
            })
        }
    }

    /**
     * Both heights must be non-null, or nothing is sent. Each is passed through conversionHeight
     * and then parsed with toFloat, which throws if the result is not numeric.
     */
    private fun updatePredictHeight(fatherHeight: String?, motherHeight: String?, babyId: Int,
            activity: AppCompatActivity) {
        fatherHeight ?: return
        motherHeight ?: return
        val fHeight = conversionHeight(fatherHeight).toFloat()
        val mHeight = conversionHeight(motherHeight).toFloat()
        val body = UpdatePredictHeightBody(babyId, fHeight, mHeight)
        // A success needs no handling; errors go to HttpErrorConsumer.
        val disposable = AccountRepository.updatePredictHeight(body)
                .subscribe(Action {

                }, HttpErrorConsumer())
        // The subscription is tied to the activity's lifecycle through addToOwner; the cast works
        // because AppCompatActivity implements LifecycleOwner.
        disposable.addToOwner(activity as LifecycleOwner)
    }
}
