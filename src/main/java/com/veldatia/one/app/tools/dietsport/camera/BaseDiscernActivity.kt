/*
 * Base screen for recognizing a meal photo. onCreate reads the DiscernBean extra, runs the
 * subclass setup hooks, then uploads the picture with QiniuUploader. On success the uploaded list
 * and the meal type go to mDiscernHelper.discernPicture. Subclasses start their animation in
 * onStart and stop it in onStop, and uploads are cancelled in onDestroy. The hook order matters:
 * initHelper runs before the upload starts, so the helper already exists when a result can arrive.
 */
package com.veldatia.one.app.tools.dietsport.camera

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.MyApplication
import com.veldatia.one.app.tools.food_camera.helper.BaseDiscernHelper
import com.veldatia.tools_library.food_photo.entity.DiscernBean
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler

abstract class BaseDiscernActivity : BaseActivity() {

    /**
     * picUri, picturePath and mealType stay null if the intent has no DiscernBean extra.
     */
    protected var picUri: Uri? = null
    /**
     * A null path means uploadPicture does nothing, so no recognition happens.
     */
    private var picturePath: String? = null
    protected var mealType: String? = null

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initHelper()

    abstract fun initClickEvent()

    abstract fun animateStart()

    abstract fun animateStop()

    /**
     * Assigned by the subclass in initHelper. While it is null, upload results are dropped.
     */
    protected var mDiscernHelper: BaseDiscernHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        hideAppBar()
        // Runs first, so the intent fields are set before any subclass hook runs.
        initIntentData()
        initView()
        initClickEvent()
        initHelper()
        // Started last, after initHelper has set mDiscernHelper.
        uploadPicture(picturePath)
    }

    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        animateStart()
    }

    override fun onStop() {
        super.onStop()
        animateStop()
    }

    private fun initIntentData() {
        // The extra key must match the one the launching code puts on the intent.
        val parcelableExtra = intent.getParcelableExtra<DiscernBean>("parcelable_key_discern_bean")
        if (parcelableExtra != null) {
            picUri = parcelableExtra.picUri
            picturePath = parcelableExtra.picturePath
            mealType = parcelableExtra.mealType
        }
    }

    private fun uploadPicture(picPath: String?) {
        picPath?.let {
            // The uploader takes a list, so the single path is wrapped in a one-element list.
            val paths = arrayListOf<String?>()
            paths.add(picPath)
            QiniuUploader.upload(
                    MyApplication.getContext(),
                    QiniuConfig.Prefix.bingo,
                    object : UploadHandler {
                        override fun onSuccess(infos: MutableList<out QiniuModel>) {
                            discernPicture(infos)
                        }

                        override fun onError(msg: String) {
                            BHToastUtil.show(msg)
                        }

                        // Called on both success and error paths of the uploader to hide the
                        // loading indicator.
                        override fun onFinish() {
                            dismissLoading()
                        }
                    },
                    paths
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy so the uploader is told to cancel once the screen is gone.
        QiniuUploader.canncelAll()
    }

    private fun discernPicture(infos: MutableList<out QiniuModel>) {
        // Needs both mealType and mDiscernHelper to be non-null; if either is null, the upload
        // result is ignored.
        mealType?.let { mDiscernHelper?.discernPicture(infos, it) }
    }
}
