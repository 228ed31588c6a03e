/*
 * Base fragment for VIP-gated camera screens; subclasses supply the layout, texts, analytics calls
 * and the CameraView. onViewCreated reads VIP status, attaches a Listener to the camera, runs the
 * subclass's view and click setup, loads an ad config, then shows either the subclass tip or the
 * open-VIP dialog. An image reaches the subclass by one of two paths: the album picker in
 * showTakePhotoDialog, or capturePictureSnapshot followed by Listener.onPictureTaken writing a
 * file. Either path ends in goToResult with a FileProvider Uri and the file path.
 */
package com.veldatia.one.app.food

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.veldatia.core.app.BaseFragment
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.file.FileUtils
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.R
import com.veldatia.one.app.account.helper.UserInfoHelper
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.url.DietitianUrlUtils
import com.veldatia.one.app.tools.dietsport.camera.CameraException
import com.veldatia.one.app.tools.dietsport.camera.CameraListener
import com.veldatia.one.app.tools.dietsport.camera.CameraLogger
import com.veldatia.one.app.tools.dietsport.camera.CameraView
import com.veldatia.one.app.tools.dietsport.camera.FileCallback
import com.veldatia.one.app.tools.dietsport.camera.PictureResult
import com.veldatia.one.app.tools.dietsport.camera.controls.Audio
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.belnofen.common_library.utils.SubscriptionHelper
import com.veldatia.one.widgets.dialog.OpenVipDialogFragment
import com.belnofen.common_library.extensionfunc.addTo
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File

abstract class BaseCameraFragment : BaseFragment() {
    private var camera: CameraView? = null
    /**
     * Kept so the picker callback can dispose its own subscription after the first non-empty
     * result.
     */
    private var subscribe: Disposable? = null
    /**
     * onViewCreated overwrites this from UserInfoHelper, so a setVip call made before then does
     * not last.
     */
    private var isVip = false
    private var requestImage: Int = 0
    /**
     * Set when a capture starts and cleared once a picture arrives.
     */
    private var mCaptureTime: Long = 0

    /**
     * Set only when the ad config is visible; otherwise it stays null.
     */
    protected var linkUrl: String? = null
    protected var index = -1

    /**
     * Read only once, in initCamera.
     */
    abstract val cameraObj: CameraView?

    abstract val layoutId: Int

    abstract val toastText: String

    abstract val openVipTitle: String?

    abstract val pageFromAlert: String?

    abstract val moduleType: String

    /**
     * Hidden when ad loading starts and shown only if the config is visible.
     */
    abstract val imgAdv: ImageView

    /**
     * 相机识别
     */
    abstract fun sensorRecord()

    /**
     * 相册上传
     */
    abstract fun savePhotoAlbum()

    /**
     * 拍照上传
     */
    abstract fun saveTakePhoto()

    /**
     * 跳转到结果
     */
    abstract fun goToResult(imageUri: Uri, picturePath: String)

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater?.inflate(layoutId, container, false)

    fun selectIndex(index: Int) {
        this.index = index
    }

    fun setVip(isVip: Boolean) {
        this.isVip = isVip
    }

    /**
     * isVip is read first because initDialog branches on it. The camera is bound before initView
     * and initClickEvent run.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isVip = UserInfoHelper.getIsVip()
        initCamera()
        initView()
        initClickEvent()
        initAdvData()
        initDialog()
    }

    private fun initCamera() {
        camera = cameraObj
        CameraLogger.setLogLevel(0)
        camera?.addCameraListener(Listener())
        camera?.audio = Audio.OFF
    }

    @SuppressLint("CheckResult")
    private fun initAdvData() {
        // Starts hidden, so a failed request, handled by HttpErrorConsumer, or an unsuccessful
        // response leaves no ad on screen.
        imgAdv.visibility = View.GONE
        CourseRepository.getAiCameraConfigs("camera", moduleType)
                .subscribe(object : Consumer<CameraAdvResp> {
                    override fun accept(resp: CameraAdvResp) {
                        if (resp.isSuccess) {
                            resp.data?.ai_camera_config?.run {
                                if (isVisible) {
                                    ImageLoaderProxy.load(this@BaseCameraFragment,
                                            icon_url,
                                            R.drawable.drawable_transparent, imgAdv)
                                    imgAdv.visibility = View.VISIBLE
                                    linkUrl = link
                                }
                            }
                        }
                    }

                }, object : HttpErrorConsumer() {})
                .addTo(this.activity)
    }

    /**
     * VIP users get the subclass tip; everyone else gets the open-VIP dialog.
     */
    private fun initDialog() {
        if (isVip) {
            showDialogTip()
        } else {
            showOpenVipDialogTip()
        }
    }

    private fun showOpenVipDialogTip() {
        OpenVipDialogFragment.Builder()
                .setTitle(openVipTitle)
                .setListener(object : OpenVipDialogFragment.ICommonDialogListener {
                    override fun confirm() {
                        clickVipDialog()
                    }
                })
                .build(activity.supportFragmentManager).show()
    }

    /**
     * Non-VIP users get the open-VIP dialog instead of a capture.
     */
    protected fun clickCamera() {

        if (isVip) {
            capturePictureSnapshot()
        } else {
            showOpenVipDialogTip()
        }
    }

    protected fun clickPhoto() {
        if (isVip) {
            showTakePhotoDialog()
        } else {
            showOpenVipDialogTip()
        }
    }

    /**
     * A null or empty picker result does nothing and keeps the subscription open. The first
     * non-empty result uses only its first path, logs savePhotoAlbum, forwards the image, then
     * unsubscribes.
     */
    protected fun showTakePhotoDialog() {
        BHToastUtil.showTopMsg(toastText)

        subscribe = PhotoPickerProxy.show(activity as AppCompatActivity, requestImage,
                null, 1, false, false)
                .subscribe(object : Consumer<Any> {
                    override fun accept(o: Any) {
                        val list: List<String>? = o as List<String>?
                        if (list != null && list.isNotEmpty()) {
                            val path = list[0]
                            val compressedFile = File(path)
                            savePhotoAlbum()
                            // The authority string must match the FileProvider declared for the
                            // app; otherwise getUriForFile throws IllegalArgumentException.
                            goToResult(FileProvider.getUriForFile(context,
                                    "com.veldatia.one.fileprovider", compressedFile), path)
                            SubscriptionHelper.unsubscribe(subscribe!!)
                        }
                    }
                })
    }

    private fun message(content: String, important: Boolean) {
        Toast.makeText(context, content,
                if (important) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    private inner class Listener : CameraListener() {

        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
            // A connection failure gets the permission or camera-busy message; any other reason
            // gets a generic retry message.
            if (exception.reason == CameraException.REASON_FAILED_TO_CONNECT) {
                message("请检查相机权限是否开启，或是相机是否被其他应用占用", true)
            } else {
                message("相机连接失败，请稍后重试", true)
            }
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            // If no capture start was recorded, the start is backfilled 300 ms back: capturing =
            // 5000 gives mCaptureTime = 4700.
            val capturing = System.currentTimeMillis()
            if (mCaptureTime == 0L) mCaptureTime = capturing - 300
            // name and path come from the same millisecond value, so path points to the file
            // passed to toFile. For example, 1700 gives "1700.png" in the images directory.
            val name = capturing.toString() + ".png"
            val path = FileUtils.getImagesDir().absolutePath + "/" + capturing.toString() + ".png"
            result.toFile(File(FileUtils.getImagesDir(), name),
                    object : FileCallback {
                        override fun onFileReady(file: File?) {
                            // A null file means nothing is forwarded to goToResult.
                            if (file == null) return
                            goToResult(FileProvider.getUriForFile(context,
                                    "com.veldatia.one.fileprovider", file), path)
                        }
                    })
            // This reset runs as soon as toFile returns, which can be before onFileReady fires.
            mCaptureTime = 0
        }
    }

    /**
     * Skips the capture when there is no camera, when a picture is already being taken, or when
     * requestPhotoPickerPermission returns false. Otherwise it records the start time and logs
     * saveTakePhoto before the snapshot.
     */
    private fun capturePictureSnapshot() {
        if (camera == null) return
        if (camera!!.isTakingPicture) return
        if (PermissionUtils.requestPhotoPickerPermission(activity as AppCompatActivity?)) {
            mCaptureTime = System.currentTimeMillis()
            saveTakePhoto()
            camera!!.takePictureSnapshot()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // granted is true only if every result is PERMISSION_GRANTED; an empty grantResults array
        // leaves it true.
        var granted = true
        for (result in grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED
        }

        // Opens the camera only if it is not already open.
        if (camera != null && granted && !camera!!.isOpened) {
            camera!!.open()
        }
    }

    fun getIsVip(): Boolean = isVip

    /**
     * Same as clickBottomVip, but logs the subclass's pageFromAlert as the source.
     */
    private fun clickVipDialog() {
        SensorsUtils.appClickButton3(pageFromAlert)
        SmartAnalysisPayActivity.start(context, DietitianUrlUtils.getEasyUrl())
    }

    fun clickBottomVip(pageFrom: String?) {
        SensorsUtils.appClickButton3(pageFrom)
        SmartAnalysisPayActivity.start(context, DietitianUrlUtils.getEasyUrl())
    }

    /**
     * initView, initClickEvent and showDialogTip are called from onViewCreated in that order,
     * after the camera is bound.
     */
    abstract fun initView()

    abstract fun initClickEvent()

    abstract fun showDialogTip()
}
