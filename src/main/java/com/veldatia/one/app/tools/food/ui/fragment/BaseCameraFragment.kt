/*
 * Abstract base fragment for camera screens that puts photo capture and album picking behind VIP
 * status and then hands the resulting image to the subclass through goToResult. onViewCreated runs
 * the setup in a fixed order. It reads VIP status, binds the subclass's CameraView and attaches
 * the listener, lets the subclass set up its views and clicks, loads an optional advert image, and
 * finally shows either the subclass's tip dialog or the open-VIP dialog. Captures are taken as
 * snapshots, and the inner Listener writes each result to a timestamped PNG, which it turns into a
 * FileProvider URI. Non-VIP users who reach clickCamera or clickPhoto get the open-VIP dialog
 * instead.
 */
package com.veldatia.one.app.tools.food.ui.fragment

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

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.file.FileUtils
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.dietsport.camera.CameraException
import com.veldatia.one.app.tools.dietsport.camera.CameraListener
import com.veldatia.one.app.tools.dietsport.camera.CameraLogger
import com.veldatia.one.app.tools.dietsport.camera.CameraView
import com.veldatia.one.app.tools.dietsport.camera.PictureResult
import com.veldatia.one.app.tools.dietsport.camera.controls.Audio
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.widgets.dialog.OpenVipDialogFragment
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.common.UserInfoHelper
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.SubscriptionHelper

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File

abstract class BaseCameraFragment : BaseFragment() {

    /**
     * Stays -1 until selectIndex is called; it is protected so subclasses can read it.
     */
    protected var index = -1
    /**
     * Filled by initCamera from getCameraObj and null until onViewCreated runs, so the capture and
     * permission paths check it first.
     */
    private var camera: CameraView? = null
    /**
     * Set from UserInfoHelper in onViewCreated, which overwrites any value passed earlier through
     * setVip; a setVip call after that point changes the branch taken by clickCamera, clickPhoto
     * and initDialog's callers.
     */
    private var isVip = false
    /**
     * Holds the photo-picker subscription so the picker callback can dispose it after the first
     * non-empty pick.
     */
    private var subscribe: Disposable? = null
    /**
     * Request code passed to the photo picker; nothing in this class changes it from 0.
     */
    private var requestImage = 0
    /**
     * Target link of the advert image, set only when the server marks the advert visible; it stays
     * null otherwise, so subclasses handling taps on getImgAdv must allow for null.
     */
    protected var linkUrl : String? = null

    abstract fun getLayoutId() : Int
    abstract fun getCameraObj() : CameraView?
    abstract fun getToastText() : String
    abstract fun showDialogTip()
    abstract fun getPageFromAlert() : String?
    abstract fun getOpenVipTitle() : String?
    abstract fun getModuleType() : String
    abstract fun getImgAdv(): ImageView

    abstract fun initClickEvent()
    abstract fun initView()
    abstract fun saveTakePhoto()
    abstract fun savePhotoAlbum()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater?.inflate(getLayoutId(), container, false)
    }

    fun selectIndex(index: Int) {
        this.index = index
    }

    fun setVip(isVip: Boolean) {
        this.isVip = isVip
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // VIP status is read before initDialog so the first dialog matches the stored status;
        // initCamera runs before the subclass hooks so the listener is attached before any click
        // can start a capture.
        isVip = UserInfoHelper.isVip
        initCamera()
        initView()
        initClickEvent()
        initAdvData()
        initDialog()
    }

    /**
     * 开启相机公共配置
     */
    private fun initCamera() {
        camera = getCameraObj()
        CameraLogger.setLogLevel(0)
        // Camera errors and finished pictures come back through the inner Listener.
        camera?.addCameraListener(Listener())
        camera?.audio = Audio.OFF
    }

    /**
     * 拉取广告位
     */
    @SuppressLint("CheckResult")
    private fun initAdvData() {
        // Hidden up front so the image shows only when the server returns a visible config.
        getImgAdv().visibility = View.GONE
        // Requests the config for the "camera" slot and the subclass's module type; the
        // subscription is tied to the activity through addTo, and errors go to an
        // HttpErrorConsumer with no overrides, which leaves the advert hidden.
        CourseRepository.getAiCameraConfigs("camera", getModuleType())
                .subscribe(Consumer<CameraAdvResp> {
                    if (it.isSuccess) {
                        it.data?.apply {
                            // A missing config leaves the advert hidden; this return exits only
                            // the apply block.
                            var aiCameraConfig = ai_camera_config ?: return@apply
                            if (aiCameraConfig.isVisible) {
                                ImageLoaderProxy.load(this@BaseCameraFragment,
                                        aiCameraConfig.icon_url, R.drawable.drawable_transparent, getImgAdv())
                                getImgAdv().visibility = View.VISIBLE
                                linkUrl = aiCameraConfig.link
                            }
                        }
                    }
                }, object : HttpErrorConsumer() {
                })
                .addTo(activity)
    }

    /**
     * Runs once per view creation: VIP users see the subclass tip, everyone else sees the open-VIP
     * prompt.
     */
    private fun initDialog() {
        if (getIsVip()) {
            showDialogTip()
        } else {
            showOpenVipDialogTip()
        }
    }

    private fun showOpenVipDialogTip() {
        var openVipTitle = getOpenVipTitle()
        // Confirming the dialog opens the pay page through clickVipDialog; the fragment must be
        // attached, because activity is forced non-null here.
        OpenVipDialogFragment.Builder().setTitle(openVipTitle)
                .setListener(object : OpenVipDialogFragment.ICommonDialogListener {
                    override fun confirm() {
                        clickVipDialog()
                    }
                })
                .build(activity!!.supportFragmentManager).show()
    }

    /**
     * 根据会员状态 显示指定弹窗
     */
    protected fun clickCamera() {
        // VIP users go straight to a snapshot; the check reads the isVip field, not
        // UserInfoHelper, so it follows setVip.
        if (getIsVip()) {
            capturePictureSnapshot()
        } else {
            showOpenVipDialogTip()
        }
    }

    /**
     * 打开相册
     */
    protected fun clickPhoto() {
        if (getIsVip()) {
            showTakePhotoDialog()
        } else {
            showOpenVipDialogTip()
        }
    }

    /**
     * 获取需要识别的照片，解析后跳转到结果页
     */
    protected fun showTakePhotoDialog() {
        BHToastUtil.showTopMsg(getToastText())
        subscribe = PhotoPickerProxy.show(getActivity() as AppCompatActivity, requestImage, null, 1,
                false, false)
                .subscribe { strings ->
                    if (strings != null && !strings.isEmpty()) {
                        val pickerImage = strings[0]
                        val file = File(pickerImage)
                        savePhotoAlbum()
                        // Builds a content URI with the app's FileProvider authority, so the
                        // picked file must sit under a path that provider exposes, or
                        // getUriForFile throws.
                        val uri = FileProvider.getUriForFile(context,
                                "com.veldatia.one" + ".fileprovider", file)
                        goToResult(uri, pickerImage)
                        // Disposed after the hand-off so later emissions are not handled.
                        SubscriptionHelper.unsubscribe(subscribe!!)
                    }
                }
    }

    private fun message(content: String, important: Boolean) {
        Toast.makeText(context, content, if (important) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
                .show()
    }

    abstract fun goToResult(imageUri: Uri, picturePath: String)
    /**
     * Time of the last capture request; it is reset to 0 once a picture arrives.
     */
    private var mCaptureTime: Long = 0
    private fun capturePictureSnapshot() {
        // Returns quietly when no camera was bound or a picture is still being taken, so repeated
        // taps do not queue captures.
        if (camera == null) return
        if (camera?.isTakingPicture!!) return

       // Stops when storage write permission is not granted yet; the escaped string is passed to
       // the check as its message argument.
       if (!PermissionUtils.checkWriteExternalStorage(getActivity() as AppCompatActivity?,
                "\u5b58\u50a8\n\n\u8bf7\u5141\u8bb8\u4f7f\u7528\u60a8\u7684\"\u5b58\u50a8\"\u6743\u9650\uff0c\u4e3a\u4e86\u60a8\u53ef\u4ee5\u6b63\u5e38\u4f7f\u7528\u5206\u4eab\u56fe\u7247\u3001\u4fdd\u5b58\u58c1\u7eb8\u3001\u5220\u9664\u4e0b\u8f7d\u8fd0\u52a8\u8bfe\u7a0b\u89c6\u9891\u6587\u4ef6\u3001\u4e0a\u4f20\u4f53\u68c0\u6863\u6848\u3001\u914d\u6599\u8868\u8bc6\u522b\u3001\u98df\u7269\u8bc6\u522b\u3001\u4e0a\u4f20\u5305\u88c5\u98df\u54c1\u3001\u4f53\u91cd\u5bf9\u6bd4\u3001\u66f4\u65b0\u5e94\u7528\u3001\u996e\u98df\u65e5\u8bb0\u3001\u98df\u7269\u7ea0\u9519\u6838\u5fc3\u4e1a\u52a1\u529f\u80fd\u3002")){
           return
       }

        mCaptureTime = System.currentTimeMillis()
        saveTakePhoto()
        // The picture arrives later, in Listener.onPictureTaken.
        camera!!.takePictureSnapshot()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // granted stays true only if every entry is granted, so [GRANTED, DENIED] gives false; an
        // empty array counts as granted, and every request code is handled the same way.
        var granted = true
        for (grantResult in grantResults) {
            granted = granted && grantResult == PackageManager.PERMISSION_GRANTED
        }
        // The camera is opened only when it is bound, all permissions are granted and it is not
        // already open.
        if (camera != null && granted && !camera!!.isOpened) {
            camera!!.open()
        }
    }

    private inner class Listener : CameraListener() {

        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
            // Reason code 1 gets a long toast asking the user to check camera permission or
            // whether another app holds the camera; every other reason gets the generic retry
            // toast.
            if (exception.reason == 1) {
                message("请检查相机权限是否开启，或是相机是否被其他应用占用", true)
            } else {
                message("相机连接失败，请稍后重试", true)
            }
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            val currentTime = System.currentTimeMillis()
            // A picture that did not come through capturePictureSnapshot still gets a start time
            // 300 ms back.
            if (mCaptureTime == 0L) mCaptureTime = currentTime - 300
            // Uses the same directory and name as the File below, so a currentTime of 1234 gives
            // <images>/1234.png both here and on disk.
            val path = FileUtils.getImagesDir().absolutePath + "/$currentTime.png"
            result.toFile(File(FileUtils.getImagesDir(), "$currentTime.png")) { file ->
                if (file == null) {
                    return@toFile
                }
                val uri = FileProvider.getUriForFile(context,
                        "com.veldatia.one" + ".fileprovider", file)
                goToResult(uri, path)
            }
            // Cleared once the result is handed to toFile, so the next capture starts fresh.
            mCaptureTime = 0
        }
    }

    /**
     * Returns the local field rather than UserInfoHelper, so it follows setVip.
     */
    fun getIsVip(): Boolean {
        return isVip
    }

    /**
     * Tracks the click with the subclass's page tag, then opens the pay page.
     */
    private fun clickVipDialog() {
        val page_from_alert = getPageFromAlert()
        SensorsUtils.appClickButton3(page_from_alert)
        SmartAnalysisPayActivity.start(context, DietitianUrlUtils.getEasyUrl())
    }

    /**
     * Same steps as the dialog confirm path, but the caller supplies the page tag.
     */
    fun clickBottomVip(pageFrom: String?) {
        SensorsUtils.appClickButton3(pageFrom)
        SmartAnalysisPayActivity.start(context, DietitianUrlUtils.getEasyUrl())
    }

    abstract fun sensorRecord()
}
