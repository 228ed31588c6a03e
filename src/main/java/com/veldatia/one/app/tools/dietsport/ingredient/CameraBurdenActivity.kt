/*
 * Screen for capturing an ingredient-label picture, either as a live camera snapshot or as a
 * single gallery image. Both paths forward the image to CameraConfirmActivity as a DiscernBean
 * with a FileProvider URI, the file path and the type "type_ingredient". onCreate ties the camera
 * view to this activity, registers the inner Listener and wires the buttons. A shutter tap starts
 * a snapshot, and its result arrives in Listener.onPictureTaken, which writes a PNG named after
 * the callback time. A first-use tip dialog is gated by a flag stored through UserRepository.
 */
package com.veldatia.one.app.tools.dietsport.ingredient

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.file.FileUtils
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsCameraBurden
import com.veldatia.one.app.tools.dietsport.camera.CameraException
import com.veldatia.one.app.tools.dietsport.camera.CameraListener
import com.veldatia.one.app.tools.dietsport.camera.CameraLogger
import com.veldatia.one.app.tools.dietsport.camera.PictureResult
import com.veldatia.one.app.tools.dietsport.camera.controls.Audio
import com.veldatia.one.app.tools.dietsport.ingredient.model.UserBean
import com.veldatia.one.app.tools.dietsport.ingredient.widget.CameraTipDialog
import com.veldatia.tools_library.food_photo.entity.DiscernBean
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.SubscriptionHelper

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_camera_burden.*

import java.io.File

/**
 * ARouter path under which other modules can open this screen.
 */
@Route(path = "/account/camera_burden")
class CameraBurdenActivity : BaseActivity(), View.OnClickListener {

    /**
     * Start time of the pending snapshot; onPictureTaken resets it to 0 after each picture.
     */
    private var mCaptureTime: Long = 0L
    /**
     * Holds the gallery-picker subscription so its callback can unsubscribe once an image is
     * chosen.
     */
    private var subscribe: Disposable? = null
    /**
     * Request code passed to the picker; it is never reassigned here.
     */
    private var REQUEST_IMAGE = 0

    companion object {

        /**
         * JvmStatic lets Java callers write CameraBurdenActivity.start(context).
         */
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, CameraBurdenActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_burden)
        appbar.visibility = View.GONE
        SensorsCameraBurden.sensors()
        CameraLogger.setLogLevel(0)
        camera.setLifecycleOwner(this)
        camera.addCameraListener(Listener())
        // Audio is off because this screen only takes still snapshots.
        camera.audio = Audio.OFF

        iv_photo.setOnClickListener(this)
        // The shutter uses the extension listener meant to drop repeated taps, and
        // capturePictureSnapshot also ignores taps while a picture is in progress.
        iv_camera.setOnAvoidMultipleClickListener {
            capturePictureSnapshot()
        }
        iv_history.setOnClickListener(this)
        fl_back_top.setOnClickListener(this)
        showDialogTip()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_photo -> showTakePhotoDialog()
            R.id.iv_history -> UploadFoodHistoryActivity.comeOnBaby(this)
            R.id.fl_back_top -> finish()
        }
    }



    private fun capturePictureSnapshot() {
        // Guards against starting a second snapshot before the first one's callback arrives.
        if (!camera.isTakingPicture) {
            mCaptureTime = System.currentTimeMillis()
            SensorsCameraBurden.saveTakePhoto()
            camera.takePictureSnapshot()
        }
    }

    /**
     * 调用图片选择弹窗
     */
    private fun showTakePhotoDialog() {
        BHToastUtil.showTopMsg("请选择完整、平整、清晰的配料文字图片")
        // Only the first path of a non-empty result is used. The subscription is disposed only
        // after a successful pick.
        subscribe = PhotoPickerProxy.show(
                activity,
                REQUEST_IMAGE,
                null,
                1, false, false)
                .subscribe { result ->
                    if (result != null && result.isNotEmpty()) {
                        val outPutPath = result[0]
                        val file = File(outPutPath)
                        //相册
                        SensorsCameraBurden.savePhotoAlbum()
                        CameraConfirmActivity.comeOnBaby(this@CameraBurdenActivity,
                                DiscernBean(FileProvider.getUriForFile(ctx, "com.veldatia.one.fileprovider", file),
                                outPutPath, "type_ingredient"))
                        SubscriptionHelper.unsubscribe(subscribe!!)
                    }
                }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults leaves allGranted false, so the camera stays closed in that case.
        var allGranted = grantResults.isNotEmpty()
        for (grantResult in grantResults) {
            // Once one result is denied, the && keeps allGranted false. For example, [GRANTED,
            // DENIED] gives true and then false.
            allGranted = grantResult == PackageManager.PERMISSION_GRANTED && allGranted
        }
        // Opens the camera only when it is not already open, so a repeated grant does not open it
        // twice.
        if (allGranted && !camera.isOpened) {
            camera.open()
        }
    }

    private fun showDialogTip() {
        val user = UserRepository.getCommonUser()
        // The tip shows when no user is stored or the flag is still set. The stored user is then
        // replaced by a fresh UserBean with the flag cleared, and other fields of the earlier user
        // are not copied over.
        if (user == null || user.isFirstShowCamera) {
            CameraTipDialog(this).show()
            val commonUser = UserBean()
            commonUser.isFirstShowCamera = false
            UserRepository.setCommonUser(commonUser)
        }

    }

    /**
     * Inner class so the callbacks can read and reset mCaptureTime and start activities from this
     * screen.
     */
    private inner class Listener : CameraListener() {

        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
            // Camera errors are shown as a long toast that includes the exception's reason.
            message("Got CameraException #" + exception.reason, true)
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            val callbackTime = System.currentTimeMillis()
            // If no start time was recorded, it is set to 300ms before the callback. For example,
            // a callback at 10000 gives 9700.
            if (mCaptureTime == 0L) mCaptureTime = callbackTime - 300
            // The path string names the same file that toFile writes: images dir + "/" +
            // callbackTime + ".png", for example ".../10000.png".
            val outPutPath = "${FileUtils.getImagesDir().absolutePath}/${callbackTime}.png"
            result.toFile(File(FileUtils.getImagesDir(), "$callbackTime.png")) {
                // Navigation happens only when the callback yields a file; a null result is
                // ignored.
                if (it != null) {
                    CameraConfirmActivity.comeOnBaby(
                            this@CameraBurdenActivity,
                            DiscernBean(FileProvider.getUriForFile(ctx, "com.veldatia.one.fileprovider", it),
                            outPutPath, "type_ingredient"))
                }
            }
            // The reset runs right after toFile is started, not after the file is written.
            mCaptureTime = 0
        }
    }

    private fun message(content: String, important: Boolean) {
        // Important messages stay on screen longer.
        val length = if (important) {
            Toast.LENGTH_LONG
        } else {
            Toast.LENGTH_SHORT
        }
        Toast.makeText(this, content, length).show()
    }
}
