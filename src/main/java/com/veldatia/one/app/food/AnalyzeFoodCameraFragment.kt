/*
 * Supplies the food-recognition screen's layout, texts, analytics hooks and CameraView to
 * BaseCameraFragment, which runs the shared VIP-gated capture flow. The chosen image comes back
 * through goToResult and is wrapped in a DiscernBean for CameraConfirmActivity. setCameraView must
 * be called before the view is created, because the base class reads cameraObj only once, during
 * onViewCreated. The public to* methods let outside callers trigger the base class's protected
 * actions.
 */
package com.veldatia.one.app.food

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsCameraBurden
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.food_camera.entity.DiscernBean
import com.veldatia.one.app.tools.dietsport.analyzefood.widget.CameraCookFoodTipDialog
import com.veldatia.one.app.tools.dietsport.camera.CameraView
import com.veldatia.one.app.tools.dietsport.ingredient.CameraConfirmActivity
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.utils.BooheeScheme
import kotlinx.android.synthetic.main.fragment_camera_analyze_food.*

class AnalyzeFoodCameraFragment : BaseCameraFragment() {

    private var cameraView: CameraView? = null

    // If this is never set, the base camera stays null and a shutter click returns without doing
    // anything.
    fun setCameraView(cameraView: CameraView?) {
        this.cameraView = cameraView
    }

    override val cameraObj: CameraView?
        get() = cameraView

    override val layoutId: Int
        get() = R.layout.fragment_camera_analyze_food

    override val pageFromAlert: String?
        get() = "food_recognize_alert"

    override val openVipTitle: String?
        get() = "拍张菜肴大合照，\n薄荷就能告诉你每道菜的热量，\n以及该吃多少，快来试试！"

    override val moduleType: String
        get() = "camera_analyze_food"

    override val toastText: String
        get() = "请选择完整、清晰的菜肴图片"

    // Forwards the image only when index is 2. index starts at -1 and changes only through
    // selectIndex, so for any other value the image is not opened.
    override fun goToResult(imageUri: Uri, picturePath: String) {
        if (index == 2) {
            val bean = DiscernBean(imageUri, picturePath, "type_food")
            CameraConfirmActivity.comeOnBaby(activity, bean)
        }
    }

    override fun sensorRecord() {
        SensorsCameraBurden.sensorsCameraFood()
    }

    override fun savePhotoAlbum() {
        SensorsCameraBurden.saveFoodPhtotAlbum()
    }

    override fun saveTakePhoto() {
        SensorsCameraBurden.saveFoodTakePhoto()
    }

    override fun initView() {
        tv_tip.text = "为提高识别率，请保证图内\n菜肴完整、清晰，建议俯拍"
        tv_food_tip.visibility = View.VISIBLE
    }

    override fun initClickEvent() {
        // linkUrl stays null until initAdvData finds a visible config, so clicks before that are
        // ignored.
        img_adv.setOnAvoidMultipleClickListener {
            if (!linkUrl.isNullOrEmpty()) {
                SensorsUtils.appClickButton("food_recognize_camera_ad")
                BooheeScheme.handleUrl(context, linkUrl)
            }
        }
    }

    // The base class calls this only for VIP users. Calling updateFirstShowCameraFood after show
    // makes the isFirstShowCameraFood check gate any later showing.
    override fun showDialogTip() {
        val commonUser = UserRepository.getCommonUser()
        if (commonUser != null && commonUser.isFirstShowCameraFood) {
            CameraCookFoodTipDialog(context).show()
            commonUser.updateFirstShowCameraFood()
        }
    }

    override val imgAdv: ImageView
        get() = img_adv

    // For non-VIP users, these wrappers open the open-VIP dialog instead of the picker or the
    // shutter.
    fun toClickPhoto() {
        clickPhoto()
    }

    fun toClickCamera() {
        clickCamera()
    }

    fun toUploadFoodHistoryActivity() {
        CommonRouter.toAnalyzeFoodHistoryActivity()
    }

    fun toClickBottomVip() {
        clickBottomVip("food_recognize_bottom")
    }
}
