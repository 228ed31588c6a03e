/*
 * Shows the chosen photo with a spinning animation while the photo is recognized. The picture path
 * from the intent is uploaded with QiniuUploader, and on success the returned key is posted to
 * PhotoDiscernRepository with the user's token. The response selects the analysis-results screen
 * through CommonRouter. Detection success passes false plus the response as JSON. A failed
 * detection or an HTTP error passes true with an empty string, and the activity then finishes. The
 * steps run in a fixed chain: upload success, then uploadToServer, then goResult.
 */
package com.veldatia.one.app.tools.dietsport.ingredient

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.ingredient.model.PhotoDiscernResp
import com.veldatia.one.datalayer.PhotoDiscernRepository
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.veldatia.one.router.CommonRouter
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler

import kotlinx.android.synthetic.main.activity_discern.*

/**
 * 拍摄食物 识别计算结果
 */
class DiscernActivity : BaseActivity(), View.OnClickListener {

    companion object {

        /**
         * The URI travels as intent data and is only used to display the image. The path under
         * "picture_path_key" is the file that gets uploaded.
         */
        fun start(context: Context, picUri: Uri, picturePath: String) {
            val intent = Intent()
            intent.setClass(context,
                    DiscernActivity::class.java)
            intent.data = picUri
            intent.putExtra("picture_path_key", picturePath)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discern)
        hideAppBar()
        fl_back_top.setOnClickListener(this)
        val picUri: Uri? = intent.data
        val picturePath = intent.getStringExtra("picture_path_key")
        ImageLoaderProxy.load(this, picUri, img_discern_photo)
        uploadPicture(picturePath)
    }


    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        // The animation runs only while the activity is visible: it starts in onStart and stops in
        // onStop.
        scv_rotate_view?.animateStart()
    }

    override fun onStop() {
        super.onStop()
        scv_rotate_view?.animateStop()
    }


    /**
     * 上传到七牛
     */
    private fun uploadPicture(picPath: String) {
        // The list holds one path, so a successful upload is expected to return exactly one
        // QiniuModel, which uploadToServer checks.
        val mediaDatas = ArrayList<String>()
        mediaDatas.add(picPath)
        QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.bingo,
                object : UploadHandler {
                    override fun onSuccess(infos: List<QiniuModel>) {
                        uploadToServer(infos)
                    }

                    override fun onError(msg: String) {
                        BHToastUtil.show(msg)
                    }

                    override fun onFinish() {
                        // Called in the upload callbacks to hide the loading indicator.
                        dismissLoading()
                    }
                }, mediaDatas)
    }


    /**
     * 上传到服务端
     */
    @SuppressLint("CheckResult")
    private fun uploadToServer(infos: List<QiniuModel>) {
        // Any other count, including zero, only shows a toast, and the screen stays open.
        if (infos.size == 1) {
            val photoDiscernUrl: String = PhotoDiscernRepository.photoDiscernApiUrl +
                    "?token=" + UserRepository.getToken()
            PhotoDiscernRepository.postPhtotDiscern(photoDiscernUrl, infos[0].key)
                    .compose(bindToLifecycle())
                    .subscribe({
                        goResult(it)
                    }, object : HttpErrorConsumer() {
                        override fun accept(e: Throwable) {
                            // After the base consumer handles the error, a request failure is
                            // routed the same way as a failed detection.
                            super.accept(e)
                            CommonRouter.toAnalysisResultsActivity(true, "")
                            finish()
                        }
                    })

        } else {
            BHToastUtil.show("上传图片识别失败,请退出重试")
        }
    }

    private fun goResult(resp: PhotoDiscernResp?) {
        // A null response triggers no navigation, and the activity stays on the spinner.
        if (resp != null) {
            if (resp.isDetect_success) {
                // The full response is serialized to JSON so the results screen can rebuild it.
                CommonRouter.toAnalysisResultsActivity(false, FastJsonUtils.toJson(resp))
            } else {
                CommonRouter.toAnalysisResultsActivity(true, "")
            }
            finish()
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_back_top -> finish()
        }
    }
}
