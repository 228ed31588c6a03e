/*
 * Lets the user submit a packaged food, with two photos, from a form that may open with a barcode
 * already filled in. Tapping either photo slot opens a one-photo picker and stores the chosen path
 * in frontPath or backPath. submit checks the name and both paths, uploads the two photos through
 * QiniuUploader, then hands the resulting URLs to postFood, which sends the form to
 * FoodRepository. The loading indicator shown in submit is cleared on each failure path and on the
 * final post result; subscriptions are tied to the activity through addToOwner.
 */
package com.veldatia.one.app.home.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.JsonParams
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.R
import com.veldatia.one.datalayer.FoodRepository

/**
 * Uploads a packaged food the food library lacks: its barcode, name, brand and other name, with a
 * photo of the front and one of the nutrition label. It goes to the user's uploaded foods, where
 * its review state shows.
 */
class UploadFoodActivity : BaseActivity() {

    private lateinit var etBarcode: EditText
    private lateinit var etName: EditText
    private lateinit var etBrand: EditText
    private lateinit var etAlias: EditText

    /**
     * Both paths stay null until a photo is picked, and submit refuses to upload while either is
     * null.
     */
    private var frontPath: String? = null
    private var backPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_food)
        title = getString(R.string.upload_food)
        etBarcode = findViewById(R.id.et_upload_barcode)
        etName = findViewById(R.id.et_upload_name)
        etBrand = findViewById(R.id.et_upload_brand)
        etAlias = findViewById(R.id.et_upload_alias)
        // Without the extra the value is null, which leaves the barcode field empty.
        etBarcode.setText(intent.getStringExtra(KEY_CODE))
        val ivFront = findViewById<ImageView>(R.id.iv_upload_front)
        val ivBack = findViewById<ImageView>(R.id.iv_upload_back)
        ivFront.setOnClickListener { pickPhoto(ivFront) { frontPath = it } }
        ivBack.setOnClickListener { pickPhoto(ivBack) { backPath = it } }
        findViewById<android.view.View>(R.id.btn_upload_submit).setOnClickListener { submit() }
    }

    private fun pickPhoto(target: ImageView, onPicked: (String) -> Unit) {
        PhotoPickerProxy.show(this, maxSelectNum = 1)
                .subscribe { list ->
                    val path = list?.firstOrNull() ?: return@subscribe
                    onPicked(path)
                    ImageLoaderProxy.load(this, path, target)
                }.addToOwner(this)
    }

    private fun submit() {
        val name = etName.text.toString().trim()
        // Checks run in order and only the first failure is shown: a filled name with only the
        // front photo gets the back-photo message.
        when {
            TextUtils.isEmpty(name) -> BHToastUtil.show("请填写食物名称")
            frontPath == null -> BHToastUtil.show("请拍摄食物正面照片")
            backPath == null -> BHToastUtil.show("请拍摄营养成分表照片")
            else -> {
                showLoading()
                QiniuUploader.upload(this, QiniuConfig.Prefix.one, object : UploadHandler {
                    override fun onSuccess(list: List<QiniuModel>) {
                        // Both URLs are required, so a result with fewer than two entries counts
                        // as a failed upload.
                        if (list.size < 2) {
                            dismissLoading()
                            BHToastUtil.show("图片上传失败")
                            return
                        }
                        // The first result is used as the front and the second as the back,
                        // matching the order of the paths passed below; each URL is the space
                        // domain followed by the key.
                        postFood(name, QiniuConfig.getSpaceDomain() + list[0].key,
                                QiniuConfig.getSpaceDomain() + list[1].key)
                    }

                    override fun onError(msg: String?) {
                        dismissLoading()
                        BHToastUtil.show(msg)
                    }

                    // Loading is dismissed in onError or after postFood instead, so nothing is
                    // needed here.
                    override fun onFinish() {}
                }, listOf(frontPath, backPath))
            }
        }
    }

    private fun postFood(name: String, frontUrl: String, backUrl: String) {
        val params = JsonParams()
        // Only the name is required, so barcode, brand and alias may be sent as empty strings.
        params.put("barcode", etBarcode.text.toString().trim())
        params.put("food_name", name)
        params.put("brand", etBrand.text.toString().trim())
        params.put("alias", etAlias.text.toString().trim())
        params.put("front_img_url", frontUrl)
        params.put("back_img_url", backUrl)
        FoodRepository.uploadFood(params.toRequestBody())
                .subscribe({
                    dismissLoading()
                    BHToastUtil.show("上传成功，审核通过后即可使用")
                    finish()
                }, HttpErrorConsumer { dismissLoading() }).addToOwner(this)
    }

    companion object {
        private const val KEY_CODE = "key_code"

        @JvmStatic
        fun comeOnBaby(context: Context?) {
            context?.startActivity(Intent(context, UploadFoodActivity::class.java))
        }

        @JvmStatic
        fun comeOnBabyWithCode(context: Context?, code: String?) {
            // A null context starts nothing; a null code opens the form with an empty barcode.
            context ?: return
            context.startActivity(Intent(context, UploadFoodActivity::class.java).putExtra(KEY_CODE, code))
        }
    }
}
