/*
 * Loads one baby's record and fans it out to single-shot events for sex, name, birthday and
 * avatar, keeping the body details in babyInfoBean. It also uploads a chosen avatar image and, on
 * success, replaces avatarUrl with an address built from spaceDomain and the returned key. Both
 * paths call showLoading first and rely on the callback's onFinish to call dismissLoading.
 */
package com.belnofen.baby_library.vm

import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

import com.veldatia.core.app.AppBuild
import com.veldatia.core.http.BlackTech
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.utils.FastJsonUtils
import com.belnofen.baby_library.api.BabyRecordRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler

import org.json.JSONObject

class ConfirmBabyInformationVM : BHVM() {
    val sexData = SingleLiveEvent<String>()
    val nameData = SingleLiveEvent<String>()
    val birthdayData = SingleLiveEvent<String>()
    var avatarUrl = SingleLiveEvent<String>()

    var babyInfoBean: BabyItemInformation.BabyInfoBean? = null

    // Base address prepended to uploaded file keys, chosen by API environment
    private var spaceDomain: String = if (BlackTech.isApiProduction()) "http://media.example/" else "http://media-qa.example/"

    fun getBabyInfo(babyId: Int) {
        // An id of 0 is treated as no baby: nothing is requested and no loading indicator appears.
        if (babyId == 0) {
            return
        }
        showLoading()
        startForContext {
            BabyRecordRepository.getBabyItemInfo(it, babyId, object : OkHttpCallback() {
                override fun ok(json: JSONObject?) {
                    if (json != null) {
                        processingBasicInformation(json)
                    }
                }

                // Hides the indicator whether or not ok received a JSON body.
                override fun onFinish() {
                    super.onFinish()
                    dismissLoading()
                }
            })
        }
    }

    /**
     * Nothing is published if parsing yields null, so earlier values stay in place.
     */
    fun processingBasicInformation(json: JSONObject) {
        val result = FastJsonUtils.fromJson(json, BabyItemInformation::class.java)
        if (result != null) {
            babyInfoBean = result.body_info
            // Any sex value other than exactly "male", including null, is reported as "female".
            sexData.value = if (TextUtils.equals("male", result.sex)) "male" else "female"
            avatarUrl.value = result.avatar_url
            nameData.value = result.name
            // Reformats the birthday string to yyyy-MM-dd before publishing it.
            birthdayData.value = DateFormatUtils.string2String(result.birthday, "yyyy-MM-dd")

        }
    }


    fun setAvatarUri(uri: Uri?) {
        // The toast is shown even for a null uri, in which case no upload and no loading indicator
        // follow.
        BHToastUtil.show("图片上传中...")
        if (uri != null) {
            showLoading()
            QiniuUploader.upload(AppBuild.getApplication(), QiniuConfig.Prefix.one, object : UploadHandler {
                override fun onSuccess(success: List<QiniuModel>?) {
                    // Only the first uploaded key is used, and a null or empty list leaves
                    // avatarUrl unchanged; a key of a.jpg yields spaceDomain followed by a.jpg.
                    if (success != null && success.isNotEmpty()) {
                        avatarUrl.value = "${spaceDomain}${success[0].key}"
                        BHToastUtil.show("图片上传成功")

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
    }


}
