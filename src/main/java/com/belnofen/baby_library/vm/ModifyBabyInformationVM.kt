/*
 * Loads one baby's profile into single-fire live events, lets the screen edit it, and sends edits
 * back through BabyRecordRepository. getBabyInfo fetches the record, and processingInformation
 * maps it into the events while keeping the parsed object. Each setter writes one event and then
 * calls modifyBabyBasicInformation, which reads the current event values and sends the whole
 * profile. A successful save posts a BabyOperatingEvent on EventBus. uploadAvatarUri uploads an
 * image through QiniuUploader and then saves with the new URL, and deleteBaby reports its result
 * through deleteBabyEvent.
 */
package com.belnofen.baby_library.vm

import android.net.Uri
import android.text.TextUtils
import com.veldatia.core.app.AppBuild
import com.veldatia.core.http.BlackTech
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.utils.FastJsonUtils
import com.belnofen.baby_library.api.BabyRecordRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.BabyOperatingEvent
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler
import de.greenrobot.event.EventBus
import org.json.JSONObject

class ModifyBabyInformationVM : BHVM() {

    public val sexData = SingleLiveEvent<String>()
    public val nameData = SingleLiveEvent<String>()
    public val birthdayData = SingleLiveEvent<String>()
    /**
     * Null means no gestational value; processingInformation maps a pregnant_days of zero or less
     * to null.
     */
    public val gestationalWeek = SingleLiveEvent<Int?>()
    public val deliveryMethod = SingleLiveEvent<String>()
    public val birthWeight = SingleLiveEvent<Float?>()
    public var avatarUrl = SingleLiveEvent<String>()
    public var deleteBabyEvent = SingleLiveEvent<Boolean>()
    /**
     * Last parsed record, kept so saves can resend height, weight and head_length, which no event
     * here holds; until a load succeeds it is null and saves send those three as null.
     */
    private var babyItemInformation: BabyItemInformation? = null
    /**
     * Set to true only after a load returns a non-null body.
     */
    public var isFinish = false
    private var spaceDomain: String

    init {
        spaceDomain = if (BlackTech.isApiProduction()) {
            "http://api.example/"
        } else {
            "http://qa-api.example/"
        }
    }

    fun getBabyInfo(babyId: Int) {
        // An id of 0 is treated as no baby, so nothing is requested and no loading indicator is
        // shown.
        if (babyId == 0) {
            return
        }
        showLoading()
        startForContext {
            BabyRecordRepository.getBabyItemInfo(it, babyId, object : OkHttpCallback() {
                override fun ok(obj: JSONObject?) {
                    // A null body leaves every event and the stored record unchanged.
                    if (obj == null) {
                        return
                    }
                    processingInformation(obj)
                    // Reset on each load, so only a later successful deleteBaby sets it to true.
                    deleteBabyEvent.value = false
                    isFinish = true
                }

                override fun onFinish() {
                    super.onFinish()
                    dismissLoading()
                }
            })
        }

    }

    private fun processingInformation(json: JSONObject) {
        // If parsing fails, the earlier record and event values are kept.
        val information = FastJsonUtils.fromJson<BabyItemInformation>(json, BabyItemInformation::class.java)
        if (information == null) {
            return
        }
        babyItemInformation = information
        babyItemInformation?.let {
            // Any sex other than exactly "male", including null, is shown as "female".
            sexData.value = if (TextUtils.equals("male", information.sex)) {
                "male"
            } else {
                "female"
            }
            avatarUrl.value = information.avatar_url
            nameData.value = information.name
            // The birthday is reformatted to the yyyy-MM-dd pattern before it is shown.
            birthdayData.value = DateFormatUtils.string2String(information.birthday, "yyyy-MM-dd")
            if (information.pregnant_days > 0) {
                gestationalWeek.value = information.pregnant_days
            } else {
                gestationalWeek.value = null
            }
            deliveryMethod.value = information.childbirth_text
            // A weight of zero or less counts as unset; a positive one, such as 3.25, is sent as
            // its string "3.25" through safeParseFloatWithOneDot.
            if (information.birth_weight > 0) {
                birthWeight.value = NumberUtils.safeParseFloatWithOneDot(information.birth_weight.toString())
            } else {
                birthWeight.value = null
            }
        }
    }

    /**
     * 修正宝宝基本信息
     */
    fun modifyBabyBasicInformation(babyId: Int, avatar: String?) {
        if (babyId == 0) {
            return
        }
        showLoading()
        startForContext {
            // A null method stays null; exactly one label maps to "natural", and any other
            // non-null label maps to "caesarean".
            val method = if (deliveryMethod.value != null) {
                when (deliveryMethod.value) {
                    "顺产" -> {
                        "natural"
                    }
                    else -> {
                        "caesarean"
                    }
                }
            } else {
                null
            }
            var height: Float? = null
            var weight: Float? = null
            var headLength: Float? = null
            // Measurements of zero or less are sent as null rather than as 0.
            babyItemInformation?.let {
                if (it.height > 0) height = it.height
                if (it.weight > 0) weight = it.weight
                if (it.head_length > 0) headLength = it.head_length
            }
            // Name, gestational week and birth weight come from the live events, so callers must
            // set an event before calling this.
            BabyRecordRepository.putModifyBabyInfo(
                it,
                babyId,
                avatar,
                nameData.value,
                gestationalWeek.value,
                method,
                birthWeight.value,
                height,
                weight,
                headLength,
                object : OkHttpCallback() {
                    override fun ok(obj: JSONObject?) {
                        if (obj == null) {
                            return
                        }
                        // Success needs a "success" value of 1; a missing key reads as 0 and shows
                        // the failure toast.
                        val success = obj.optInt("success") == 1
                        if (success) {
                            // The event carries the current name and sex and the avatar argument,
                            // which is null for saves started by the setters.
                            EventBus.getDefault()
                                .post(BabyOperatingEvent("correct", nameData.value, babyId, "", avatar, sexData.value))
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

    fun uploadAvatarUri(babyId: Int, uri: Uri?) {
        if (uri == null) return
        showLoading()
        QiniuUploader.upload(AppBuild.getApplication(), QiniuConfig.Prefix.one, object : UploadHandler {
            override fun onSuccess(data: MutableList<out QiniuModel>?) {
                // Only the first uploaded item is used; a null or empty list neither changes the
                // avatar nor saves.
                if (data?.isNotEmpty() == true) {
                    // The URL is built from QiniuConfig's domain plus the returned key, not from
                    // spaceDomain.
                    val avatar = QiniuConfig.getSpaceDomain() + data[0].key
                    avatarUrl.value = avatar
                    // The save shows its own loading indicator, separate from the one for the
                    // upload.
                    modifyBabyBasicInformation(babyId, avatar)
                }
            }

            override fun onError(msg: String) {
                BHToastUtil.show(msg)
            }

            override fun onFinish() {
                dismissLoading()
            }

        }, uri.path)
    }

    fun setGestationalWeek(babyId: Int, gestationalWeek: Int?) {
        // The event is written first because modifyBabyBasicInformation reads it rather than
        // taking the value as an argument.
        this.gestationalWeek.value = gestationalWeek
        modifyBabyBasicInformation(babyId, null)
    }

    fun setDeliveryMethod(babyId: Int, deliveryMethod: String?) {
        this.deliveryMethod.value = deliveryMethod
        modifyBabyBasicInformation(babyId, null)
    }

    /**
     * The parameter is a non-null Float, so this setter cannot clear the weight.
     */
    fun setBirthWeight(babyId: Int, weight: Float) {
        this.birthWeight.value = weight
        modifyBabyBasicInformation(babyId, null)
    }

    fun deleteBaby(babyId: Int) {
        if (babyId == 0) {
            return
        }
        showLoading()
        startForContext {
            BabyRecordRepository.deleteBaby(it, babyId, object : OkHttpCallback() {
                override fun ok(obj: JSONObject?) {
                    if (obj == null) {
                        return
                    }
                    // The same success rule as for saves applies: only a "success" value of 1
                    // counts.
                    val success = obj.optInt("success") == 1
                    if (success) {
                        // True tells observers the deletion went through.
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
}
