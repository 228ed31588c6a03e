/*
 * Base activity for camera screens that puts photo capture and gallery picking behind a VIP flag
 * and passes the chosen image to the subclass through goToResult. onCreate sets the layout, reads
 * the cached VIP flag, binds the camera to this activity's lifecycle, runs the subclass hooks,
 * loads an optional ad image and then shows either the subclass tip or an open-VIP dialog. While
 * the flag is false, every onResume asks the server again, so a purchase made on the pay screen
 * unlocks capture on return. Subclasses call clickCamera or clickPhoto, and both paths end in
 * goToResult with a FileProvider content Uri and a file path.
 */
package com.veldatia.one.app.tools.dietsport.camera

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.file.FileUtils
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.R
import com.veldatia.one.app.account.net.cache.GetVipRemainDaysCache
import com.veldatia.one.app.account.net.request.GetVipRemainDaysRequest
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.dietsport.camera.controls.Audio
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.widgets.dialog.OpenVipDialogFragment
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserInfoHelper
import com.belnofen.common_library.extensionfunc.addTo
import com.veldatia.one.model.VipStatus
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.SubscriptionHelper

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File

abstract class BaseCameraActivity : BaseActivity() {

    /**
     * Link from the ad config; it is set only when the ad is shown, so it stays null otherwise.
     */
    protected var linkUrl: String? = null
    private var subscribe: Disposable? = null
    /**
     * Time the snapshot was requested; it is reset to 0 after each picture callback, and 0 means
     * no start time was recorded.
     */
    private var mCaptureTime: Long = 0
    /**
     * Assigned in initCamera during onCreate; the permission callback and capture code depend on
     * it being set.
     */
    private lateinit var camera: CameraView
    private var isVip: Boolean = false
    private var requestManager: RequestManager? = null
    /**
     * Request code passed to the photo picker; nothing here changes it from 0.
     */
    private var requestImage: Int = 0

    abstract fun getModuleType(): String
    abstract fun getLayoutId(): Int
    abstract fun getCameraObj(): CameraView
    abstract fun getToastText(): String
    abstract fun getOpenVipTitle(): String?
    abstract fun getPageFromAlert(): String?

    abstract fun getImgAdv(): ImageView

    abstract fun goToResult(imageUri: Uri, picturePath: String)

    abstract fun sensorRecord()

    abstract fun initView()

    abstract fun showDialogTip()

    /**
     * 从相册选取图片之后回调
     */
    abstract fun savePhotoAlbum()

    /**
     * 拍照之前回调
     */
    abstract fun saveTakePhoto()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        appbar.visibility = View.GONE
        // initDialog below uses this cached value, because the server check only starts in
        // onResume and returns asynchronously.
        isVip = UserInfoHelper.isVip
        initCamera()

        sensorRecord()

        initView()

        initClickEvent()

        initAdvData()

        initDialog()
    }

    override fun onResume() {
        super.onResume()
        // Once a response sets the flag to true, no further requests are made.
        if (!isVip) {
            getVipRemainDays()
        }
    }

    /**
     * Creates the RequestManager lazily so repeated resumes reuse the same instance.
     */
    private fun checkRequestManager() {
        if (null == requestManager) {
            requestManager = RequestManager(this)
        }
    }

    private fun getVipRemainDays() {
        checkRequestManager()
        requestManager?.request(this, GetVipRemainDaysRequest(), GetVipRemainDaysCache(),
                object : IResponseCallback<VipStatus> {
                    override fun response(response: VipStatus?) {
                        // A null response leaves the flag as it was.
                        response?.let {
                            isVip = it.vip_member
                        }
                    }
                }, true)

    }

    private fun initCamera() {
        camera = getCameraObj()
        CameraLogger.setLogLevel(0)

        camera.apply {
            setLifecycleOwner(this@BaseCameraActivity)
            addCameraListener(Listener())
            // Audio is off because only still snapshots are taken.
            audio = Audio.OFF
        }

    }

    @SuppressLint("CheckResult")
    private fun initAdvData() {
        // The ad stays hidden unless the request succeeds and the config reports itself as
        // visible; the empty error consumer leaves it hidden on failure.
        getImgAdv().visibility = View.GONE
        CourseRepository.getAiCameraConfigs("camera", getModuleType())
                .subscribe(object : Consumer<CameraAdvResp> {
                    override fun accept(resp: CameraAdvResp?) {
                        resp?.apply {
                            if (isSuccess) {
                                data?.ai_camera_config?.apply {
                                    if (isVisible()) {
                                        ImageLoaderProxy.load(this@BaseCameraActivity, icon_url, R.drawable.drawable_transparent, getImgAdv())
                                        getImgAdv().visibility = View.VISIBLE
                                        linkUrl = link
                                    }
                                }
                            }
                        }
                    }
                }, object : HttpErrorConsumer() {

                }).addTo(this)
    }

    private fun initDialog() {
        // VIP users get the subclass tip; everyone else is prompted to open VIP.
        if (isVip) {
            showDialogTip()
        } else {
            showOpenVipDialogTip()
        }
    }

    private fun showOpenVipDialogTip() {
        OpenVipDialogFragment.Builder()
                .setTitle(getOpenVipTitle())
                .setListener(object : OpenVipDialogFragment.ICommonDialogListener {
                    override fun confirm() {
                        clickVipDialog()
                    }
                })
                .build(supportFragmentManager).show()
    }

    protected fun clickCamera() {
        // getIsVip reflects any update made by onResume, not just the value read in onCreate.
        if (getIsVip()) {
            capturePictureSnapshot()
        } else {
            showOpenVipDialogTip()
        }
    }

    protected fun clickPhoto() {
        if (getIsVip()) {
            showTakePhotoDialog()
        } else {
            showOpenVipDialogTip()
        }
    }

    protected fun showTakePhotoDialog() {
        BHToastUtil.showTopMsg(getToastText())
        subscribe = PhotoPickerProxy.show(activity as AppCompatActivity, requestImage,
                null, 1, false, false)
                .subscribe {
                    // A null or empty pick is ignored and the subscription stays active; otherwise
                    // only the first path is used.
                    if (it != null && !it.isEmpty()) {
                        val capturePath = it[0]
                        val file = File(capturePath)
                        savePhotoAlbum()
                        goToResult(FileProvider.getUriForFile(ctx, "com.veldatia.one.fileprovider",
                                file), capturePath)
                        // Unsubscribes after the first usable pick, so later emissions are not
                        // delivered.
                        SubscriptionHelper.unsubscribe(subscribe!!)
                    }
                }
    }

    private fun message(content: String, important: Boolean) {
        Toast.makeText(this, content, if (important) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    private fun capturePictureSnapshot() {
        // Ignores taps while a capture is still in progress, so overlapping snapshots are not
        // started.
        if (camera.isTakingPicture()) {
            return
        }
        val result = PermissionUtils.checkWriteExternalStorage(this as AppCompatActivity?,
                "存储\n\n" +
                        "请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动" +
                        "课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错" +
                        "核心业务功能。")
        // When the check returns false, nothing is captured and the user has to tap again.
        if (result) {
            mCaptureTime = System.currentTimeMillis()
            saveTakePhoto()
            camera.takePictureSnapshot()
        }

    }

    /**
     * Whatever the request code, the camera opens only if every result is granted; an empty
     * grantResults array counts as granted because the loop never clears the flag.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var granted = true
        for (grantResult in grantResults) {
            granted = granted && grantResult == PackageManager.PERMISSION_GRANTED
        }

        if (granted) {
            if (!camera.isOpened) {
                camera.open()
            }
        }

    }

    private inner class Listener : CameraListener() {

        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
            // Reason 1 shows a hint about permission or another app holding the camera; any other
            // reason shows its number.
            if (exception.reason == 1) {
                message("请检查相机权限是否开启，或是相机是否被其他应用占用", true)
            } else {
                message("Got CameraException #" + exception.reason, true)
            }
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            val callbackTime = System.currentTimeMillis()
            // With no recorded request time, the start is back-dated 300 ms, so a callback at
            // 10000 gives 9700.
            if (mCaptureTime == 0L) {
                mCaptureTime = callbackTime - 300
            }
            // The path string is built from the same directory and timestamp name as the file
            // written below, for example 1234.png, so the two match.
            val path = FileUtils.getImagesDir().absolutePath + "/$callbackTime.png"
            result.toFile(File(FileUtils.getImagesDir(), "$callbackTime.png")) { file ->
                if (null == file) {
                    // A null file means the write produced nothing, so no result screen is opened.
                    return@toFile
                }
                goToResult(FileProvider.getUriForFile(ctx, "com.veldatia.one.fileprovider", file), path)
            }
            // The reset happens right away, before the asynchronous file write finishes.
            mCaptureTime = 0
        }
    }

    fun getIsVip(): Boolean {
        return isVip
    }

    private fun clickVipDialog() {
        SensorsUtils.appClickButton3(getPageFromAlert())
        SmartAnalysisPayActivity.start(this, DietitianUrlUtils.getEasyUrl())
    }

    /**
     * Same as confirming the open-VIP dialog, except that the caller supplies the page tag sent to
     * SensorsUtils.
     */
    fun clickBottomVip(pageFrom: String?) {
        SensorsUtils.appClickButton3(pageFrom)
        SmartAnalysisPayActivity.start(this, DietitianUrlUtils.getEasyUrl())
    }

    abstract fun initClickEvent()
}
